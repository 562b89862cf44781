/*
 * Three unrelated static helpers that share no state: one reads connectivity, one shows a dialog
 * that leads to wireless settings, and one tests a trim code for BMW.
 */
package com.rendania.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态和车型判断
 */
public class Tools {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 没有网络时提示用户，可转到系统的网络设置
	 */
	public static void checkNetwork(final Context context) {
		// Shows the dialog every time it is called, so callers decide when the network is missing.
		// Cancel only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("网络不可用")
				.setMessage("当前没有网络连接，是否打开网络设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// NEW_TASK lets the settings screen start from whatever kind of context
						// was passed.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 车型代号（trimCode）是否为宝马车型：代号里含 BMW（不分大小写）
	 */
	public static boolean isBMWCarModels(String codeName) {
		// Case-insensitive substring test, so "x3_bmw" and "BMW" both match, and null gives false.
		return codeName != null && codeName.toUpperCase().contains("BMW");
	}
}
