package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：百度地图 SDK 的折线选项（com.baidu.mapapi.map.PolylineOptions）：线宽（像素）、ARGB 颜色和各点。
 */
public class PolylineOptions extends OverlayOptions {
	int width = 5;
	int color = 0xFF000000;
	List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Takes under two points; the real SDK throws then.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}
}
