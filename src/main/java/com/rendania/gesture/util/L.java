package com.rendania.gesture.util;

import android.util.Log;

/**
 * Log wrapper. The one-argument forms log under the default tag.
 */
public class L {
	private static final String TAG = "jvdian";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
