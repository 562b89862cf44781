package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：百度地图 SDK 的地图控制器（com.baidu.mapapi.map.BaiduMap）。保存代码设置的状态
 * （中心、级别、类型、路况、定位图层、覆盖物），由所属的 MapView 画出；动画变更即时生效。
 */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 21;

	private final MapView mapView;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	/** 地图中心；未设置时为 null，MapView 以定位点或第一个覆盖物为中心 */
	LatLng center;
	float zoom = 12;
	int mapType = MAP_TYPE_NORMAL;
	boolean trafficEnabled;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * The map type is stored but never read when drawing, so every type looks the same here.
	 * Baidu's map switches to a different basemap, such as satellite imagery.
	 */
	public void setMapType(int mapType) {
		this.mapType = mapType;
		mapView.invalidate();
	}

	public void setTrafficEnabled(boolean enabled) {
		// The flag is stored but the stub never draws a traffic layer. Baidu's map overlays live
		// traffic conditions when it is enabled.
		trafficEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		mapView.invalidate();
	}

	/** 添加覆盖物：MarkerOptions 得到 Marker，其余得到 Overlay */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions
				? new Marker(this, (MarkerOptions) options) : new Overlay(this, options);
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		mapView.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.bounds != null) {
			fitBounds(update.bounds);
		}
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
		mapView.onMapStatusChanged();
	}

	/** 中心取范围的中点；级别取能让范围占满地图九成的最大级别（范围为一点时级别不变） */
	private void fitBounds(LatLngBounds bounds) {
		double north = bounds.northeast.latitude, south = bounds.southwest.latitude;
		double east = bounds.northeast.longitude, west = bounds.southwest.longitude;
		center = new LatLng((north + south) / 2, (east + west) / 2);
		double width = Math.max(mapView.getWidth(), 256) * 0.9;
		double height = Math.max(mapView.getHeight(), 256) * 0.9;
		double fit = MAX_ZOOM;
		if (east > west) {
			fit = Math.min(fit, MapView.zoomForSpan(width, east - west));
		}
		if (north > south) {
			fit = Math.min(fit, MapView.zoomForSpan(height * Math.cos(Math.toRadians(center.latitude)),
					north - south));
		}
		if (east > west || north > south) {
			zoom = (float) Math.floor(fit);
		}
	}
}
