package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 替身：百度地图 SDK 的地图状态变更工厂（com.baidu.mapapi.map.MapStatusUpdateFactory）。
 */
public class MapStatusUpdateFactory {

	/** 地图中心移到该点 */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, null, 0);
	}

	/** 中心和级别使该范围正好显示在地图内 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, bounds, 0);
	}

	/** 放大一级 */
	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, null, 1);
	}

	/** 缩小一级 */
	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, null, -1);
	}
}
