package com.baidu.location;

/**
 * 替身：百度定位 SDK 的定位参数（com.baidu.location.LocationClientOption）。
 * 替身只用到扫描间隔；其余参数照设保存。
 */
public class LocationClientOption {
	boolean openGps;
	boolean isNeedAddress;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 定位间隔（毫秒）；0 表示只定位一次 */
	public void setScanSpan(int scanSpan) {
		// Stored as given with no check, while the Baidu SDK treats any span below 1000 ms as a
		// single fix.
		this.scanSpan = scanSpan;
	}
}
