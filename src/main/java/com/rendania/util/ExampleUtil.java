/*
 * Device helpers: an empty check that treats whitespace as empty, and an IMEI lookup that falls
 * back to a value the caller gives.
 */
package com.rendania.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 推送和登录用的设备信息
 */
public class ExampleUtil {

	/**
	 * null 或只有空白时为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 手机的 IMEI；没有读电话状态的权限或手机不给（新系统）时返回 imei
	 */
	public static String getImei(Context context, String imei) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			// A blank id such as "  " counts as missing and returns the fallback; a caught
			// SecurityException also returns it.
			if (!isEmpty(deviceId)) {
				return deviceId;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imei;
	}
}
