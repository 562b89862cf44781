package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * 替身：百度地图 SDK 的图标工厂（com.baidu.mapapi.map.BitmapDescriptorFactory）。
 */
public class BitmapDescriptorFactory {

	/** 图片资源（drawable）作图标，绘制时读出 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}
}
