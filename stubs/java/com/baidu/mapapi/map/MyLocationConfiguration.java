package com.baidu.mapapi.map;

/**
 * 替身：百度地图 SDK 的定位图层设置（com.baidu.mapapi.map.MyLocationConfiguration）：
 * 显示方式、是否显示方向、“我的位置”图标。
 */
public class MyLocationConfiguration {

	/**
	 * This stub defines only NORMAL. Baidu's enum also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		NORMAL
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
