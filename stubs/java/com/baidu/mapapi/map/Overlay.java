package com.baidu.mapapi.map;

/**
 * 替身：百度地图 SDK 地图上的覆盖物（com.baidu.mapapi.map.Overlay），由 BaiduMap.addOverlay 造出。
 */
public class Overlay {
	final BaiduMap map;
	final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	/** 从地图上移除 */
	public void remove() {
		map.removeOverlay(this);
	}
}
