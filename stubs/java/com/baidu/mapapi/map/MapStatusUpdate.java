package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * 替身：百度地图 SDK 的地图状态变更（com.baidu.mapapi.map.MapStatusUpdate），由
 * MapStatusUpdateFactory 造出：移到某点、适配某个范围，或缩放若干级。
 */
public class MapStatusUpdate {
	final LatLng target;
	final LatLngBounds bounds;
	final float zoomBy;

	MapStatusUpdate(LatLng target, LatLngBounds bounds, float zoomBy) {
		this.target = target;
		this.bounds = bounds;
		this.zoomBy = zoomBy;
	}
}
