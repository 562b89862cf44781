/*
 * Startup router with no layout: it reads two preference flags, opens GestureVerifyActivity or
 * Login, then finishes so it leaves nothing in the back stack.
 */
package com.rendania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendania.gesture.util.SPUtils;

/**
 * 启动页（也是推送唤醒页）：设置并打开了手势密码时先验证手势，否则直接进入登录
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isSetGesturePassWord = (Boolean) SPUtils.get(this, "isSetGesturePassWord", false);
		boolean isSwitchStatus = (Boolean) SPUtils.get(this, "isSwitchStatus", false);
		Intent intent;
		// Both flags must be true. A pattern set while the switch is off, or the switch on with no
		// pattern, goes straight to Login.
		if (isSetGesturePassWord && isSwitchStatus) {
			intent = new Intent(this, GestureVerifyActivity.class);
		} else {
			intent = new Intent(this, Login.class);
		}
		startActivity(intent);
		finish();
	}

}
