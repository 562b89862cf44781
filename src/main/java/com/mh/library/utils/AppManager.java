/*
 * Keeps one shared stack of live activities so that every open screen can be finished at once and
 * the process ended. Instances only push and remove entries through the singleton from
 * getAppManager. finishAllActivity and AppExit are static and work on the same static stack.
 */
package com.mh.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 管理：所有界面在 onCreate 时入栈、onDestroy 时出栈，用于一次关闭全部界面和退出应用。
 */
public class AppManager {

	/**
	 * Static, so every caller sees the same stack however often getAppManager is called.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除 Activity（界面销毁时）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束所有 Activity
	 */
	public static void finishAllActivity() {
		// finish() 之后 onDestroy 会回来移除自己，所以遍历副本
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing also drops entries whose onDestroy has not run yet; a later removeActivity for
		// them finds nothing and leaves the stack unchanged.
		activityStack.clear();
	}

	/**
	 * 退出应用程序：关闭所有界面并结束进程
	 */
	public static void AppExit(Context context) {
		finishAllActivity();
		// Kills the process right after the finish requests; it does not wait for the activities
		// to be destroyed.
		Process.killProcess(Process.myPid());
	}
}
