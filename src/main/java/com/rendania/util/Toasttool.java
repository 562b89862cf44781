/*
 * Keeps one static Toast, so each new message cancels the previous one instead of queueing behind
 * it.
 */
package com.rendania.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：只保留一个 Toast，新的提示替换正在显示的那个
 */
public class Toasttool {
	private static Toast mToast;

	public static void showToast(Context context, String msg) {
		if (mToast != null) {
			mToast.cancel();
		}
		// Using the application context keeps the static field from holding on to an Activity.
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 取消正在显示的提示
	 */
	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
