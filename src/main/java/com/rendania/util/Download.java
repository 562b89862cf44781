/*
 * Blocking image download that opens an HttpURLConnection, decodes the stream into a Drawable, and
 * returns null on I/O failure; ImageLoader calls it from its own thread.
 */
package com.rendania.util;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片（在后台线程调用）
 */
public class Download {

	/**
	 * 下载并解码图片，地址为空、下载失败或不是图片时返回 null
	 */
	public static Drawable getDrawableFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds, which surfaces as an
			// IOException and a null result.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream is = connection.getInputStream();
			try {
				return Drawable.createFromStream(is, url);
			} finally {
				// The stream is closed even if decoding throws, and the outer finally disconnects
				// in every case.
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
