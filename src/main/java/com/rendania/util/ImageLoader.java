/*
 * Loads an image on a new thread for each call through Download, then posts it to the main thread
 * for the ImageView.
 */
package com.rendania.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 在后台线程下载图片，下载完成后在主线程显示到 ImageView；失败时保留原来的图
 */
public class ImageLoader {
	/**
	 * Bound to the main looper so the ImageView is touched only on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = Download.getDrawableFromUrl(url);
				// On failure nothing is posted, so the view keeps whatever image it had.
				if (drawable == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageDrawable(drawable);
					}
				});
			}
		}.start();
	}
}
