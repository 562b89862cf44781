/*
 * Network facts for logs, read from TelephonyManager and ConnectivityManager; the two connectivity
 * methods share getActiveNetworkInfo.
 */
package com.rendania.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络信息，用于日志收集
 */
public class MNetworkUtils {

	/**
	 * 运营商名称
	 */
	public static String getNetworkOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	/**
	 * 是否已连上网络
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A null active network counts as not connected instead of throwing.
		return info != null && info.isConnected();
	}

	/**
	 * 网络类型名称（WIFI、MOBILE 等），没有网络时为 NONE
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Gives type names such as "WIFI" or "MOBILE"; "NONE" appears only when no network is
		// active.
		return info == null ? "NONE" : info.getTypeName();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Can be null when no network is active, which is why both callers check for null.
		return cm.getActiveNetworkInfo();
	}
}
