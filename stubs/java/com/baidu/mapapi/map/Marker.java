package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身：百度地图 SDK 的标注（com.baidu.mapapi.map.Marker），即由 MarkerOptions 添加的覆盖物。
 */
public class Marker extends Overlay {

	Marker(BaiduMap map, MarkerOptions options) {
		super(map, options);
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).position;
	}
}
