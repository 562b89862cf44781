/*
 * Starts a package's launcher activity, and does nothing when the package manager returns no
 * launch intent for it.
 */
package com.rendania.util;

import android.content.Context;
import android.content.Intent;

/**
 * 按包名启动应用（本应用重启时也用它）
 */
public class StartOtherAPP {

	/**
	 * 打开该包名应用的启动界面，没有安装或没有启动界面时什么也不做
	 */
	public static void doStartApplicationWithPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		// NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP drops activities
		// above an instance that is already running.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
