package com.baidu.location;

/**
 * 替身：百度定位 SDK 的定位结果（com.baidu.location.BDLocation）：纬度、经度（度）和精度半径（米）。
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	/**
	 * Package-private, so only code in com.baidu.location can build a result, unlike the Baidu
	 * SDK, whose BDLocation has a public constructor.
	 */
	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
