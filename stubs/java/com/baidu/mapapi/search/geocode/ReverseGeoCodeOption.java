package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身：百度地图 SDK 的反向地理编码参数（com.baidu.mapapi.search.geocode.ReverseGeoCodeOption）：
 * 要查询的点，后设的覆盖先设的。
 */
public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
