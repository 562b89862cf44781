/*
 * Base screen that calls AppManager's addActivity in onCreate and removeActivity in onDestroy, and
 * adds a startActivity overload that takes a class.
 */
package com.rendania.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mh.library.utils.AppManager;

/**
 * 所有界面的基类：登记到 AppManager，提供按类启动界面。布局由子类自己设置。
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removal runs before super.onDestroy, so AppManager drops this screen before the
		// framework tears it down.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
