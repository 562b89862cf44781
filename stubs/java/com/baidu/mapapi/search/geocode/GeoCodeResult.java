package com.baidu.mapapi.search.geocode;

/**
 * 替身：百度地图 SDK 的正向地理编码结果（com.baidu.mapapi.search.geocode.GeoCodeResult）。
 * 应用只发反向查询，替身从不给出这个结果。
 */
public class GeoCodeResult {
}
