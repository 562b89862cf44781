package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 替身：百度地图 SDK 的图标描述（com.baidu.mapapi.map.BitmapDescriptor）。
 * 保存一张位图或一个图片资源 ID；资源在 MapView 绘制时用它的 Resources 读出。
 */
public class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resourceId;
	private Drawable drawable;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	Drawable getDrawable(Resources resources) {
		if (drawable == null) {
			drawable = bitmap != null ? new BitmapDrawable(resources, bitmap)
					: resources.getDrawable(resourceId, null);
		}
		return drawable;
	}
}
