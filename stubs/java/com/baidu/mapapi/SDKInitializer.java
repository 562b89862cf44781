package com.baidu.mapapi;

import android.content.Context;

/**
 * 替身：百度地图 SDK 的初始化入口（com.baidu.mapapi.SDKInitializer）。
 * 替身的地图、定位和地理编码不需要初始化，这里什么也不做。
 */
public class SDKInitializer {

	/**
	 * Baidu's map SDK must be initialized here before any map view is created; this stub does
	 * nothing at all.
	 */
	public static void initialize(Context context) {
	}
}
