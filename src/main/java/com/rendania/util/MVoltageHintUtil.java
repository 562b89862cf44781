/*
 * Repeats a low-voltage alert as JPush local notifications with an optional sound, timed through
 * one Handler and the shared counter AppContext.notificationCount. startHint stores the push
 * bundle, text and voice flag in static fields and starts the cycle. The two Runnables post
 * messages that the handler tells apart by arg1: 0 schedules a notification, 1 plays the sound. A
 * count of 0 means no alert is running and stops both paths.
 */
package com.rendania.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 低电压提醒
 * 
 */

public class MVoltageHintUtil {
	private static Bundle mBundle;
	private static String mContent;
	private static String mVoiceFlag;
	/**
	 * 本地通知轰炸标示
	 */
	static Runnable voltageStatusData = new Runnable() {
		@Override
		public void run() {
			Message msg = voltageStatusHandle.obtainMessage();
			msg.arg1 = 0;
			voltageStatusHandle.sendMessage(msg);
		}
	};
	/**
	 * 播放标示
	 */
	static Runnable speak = new Runnable() {
		@Override
		public void run() {
			Message msg = voltageStatusHandle.obtainMessage();
			msg.arg1 = 1;
			voltageStatusHandle.sendMessage(msg);
		}
	};
	/**
	 * 本地通知与响铃处理
	 */
	static Handler voltageStatusHandle = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				// 未开始提醒则不处理
				if (AppContext.notificationCount == 0) {
					return;
				}
				// 如果响铃小于三次开始响铃
				if (AppContext.notificationCount < 3) {
					JPushLocalNotification ln = new JPushLocalNotification();
					ln.setBuilderId(0);
					ln.setContent(mContent);
					ln.setTitle(mBundle.getString("cn.jpush.android.TITLE"));
					// Every local notification uses id 1 and fires 5 minutes after being
					// scheduled, matching the delay of the speak callback posted next.
					ln.setNotificationId(1);
					ln.setBroadcastTime(System.currentTimeMillis() + 5 * 60 * 1000);
					voltageStatusHandle.postDelayed(speak, 5 * 60 * 1000);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", "低电压提醒");
					map.put("rendania", "重要事情说三遍");
					JSONObject json = new JSONObject(map);
					ln.setExtras(json.toString());
					JPushInterface.addLocalNotification(AppContext.context, ln);
					// Count 2 is the last round, which moves to 3 without rescheduling. Trace:
					// startHint sets 1; after 1 s a round schedules a notification and sound 5 min
					// ahead and sets 2; 5 min later a second round does the same and sets 3.
					if (AppContext.notificationCount == 2) {
						AppContext.notificationCount++;
						return;
					}
					AppContext.notificationCount++;
					voltageStatusHandle.postDelayed(voltageStatusData, 5 * 60 * 1000);
				}
			}
			// 播放声音定时
			else if (msg.arg1 == 1) {
				if (AppContext.notificationCount == 0) {
					return;
				}
				// 开始响
				judgeStatus(mBundle, mContent, mVoiceFlag);
				// Resetting after the final sound ends the cycle, so any later message returns
				// early.
				if (AppContext.notificationCount == 3) {
					AppContext.notificationCount = 0;
				}
			}
		}
	};

	/**
	 * 开始提示
	 * 
	 * @param bundle
	 */
	public static void startHint(Bundle bundle, String content, String voiceFlag) {
		mBundle = bundle;
		mContent = content;
		mVoiceFlag = voiceFlag;
		// Drops a queued scheduling message so a restart does not leave the previous cycle's next
		// round pending.
		voltageStatusHandle.removeCallbacks(voltageStatusData);
		JPushInterface.clearLocalNotifications(AppContext.context);
		// Reset then increment leaves the count at 1, the value the first round expects.
		AppContext.notificationCount = 0;
		AppContext.notificationCount++;
		voltageStatusHandle.postDelayed(voltageStatusData, 1 * 1000);
	}

	/**
	 * 判断状态去做响铃灯状态
	 */
	private static void judgeStatus(Bundle bundle, String content, String voiceFlag) {
		// A voice flag of "0" plays no sound and instead removes the pushed notification whose id
		// is carried in the bundle.
		if (!StringUtils.isEquals(voiceFlag, "0")) {
			AppContext.getSoundPool().play(23);
		} else {
			clearNotification(bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
		}
	}

	/**
	 * 根据ID取消提示
	 * 
	 * @param notificationId
	 */
	private static void clearNotification(int notificationId) {
		JPushInterface.clearNotificationById(AppContext.context, notificationId);
	}
}
