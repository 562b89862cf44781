package com.baidu.mapapi.search.geocode;

/**
 * 替身：百度地图 SDK 的地理编码结果监听（com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener）。
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
