package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

/**
 * 替身：极光推送 SDK 的入口（cn.jpush.android.api.JPushInterface）。推送服务器在此不可得：
 * 推送以下面这些 action/extra 的广播到达应用（可由启动命令发送）；init 给本次安装一个注册 ID
 * 并发出注册广播；本地通知通过 Android 的 NotificationManager 真实发出与清除，点击通知时发出
 * “通知已打开”广播。
 */
public class JPushInterface {

	private static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	private static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String CHANNEL_ID = "jpush";

	private static final Handler handler = new Handler(Looper.getMainLooper());
	/** 已发出的本地通知的 ID，clearLocalNotifications 清除它们 */
	private static final Set<Integer> localIds = new HashSet<Integer>();

	/** 初始化：取得（或生成）注册 ID，并像推送服务注册成功那样发出注册广播 */
	public static void init(Context context) {
		// Unlike the JPush SDK, where init starts registration with the push servers and the
		// registration broadcast comes only after they answer, this stub sends the broadcast at
		// once with a locally made ID, with no network.
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
		context.sendBroadcast(intent);
	}

	/** 本次安装的注册 ID：第一次调用时生成，保存在 SharedPreferences，之后不变 */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The JPush SDK returns the ID its servers assigned, an empty string before registration
		// succeeds; this stub makes its own random ID (a UUID without dashes, 32 hex digits)
		// instead.
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	/** 在 broadcastTime 时刻发出本地通知（时刻已过则立即发出） */
	public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
		final Context appContext = context.getApplicationContext();
		long delay = Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int id = (int) notification.getNotificationId();
				localIds.add(id);
				manager(appContext).notify(id, build(appContext, id, notification));
			}
		}, delay);
	}

	/** 取消未发出的本地通知，并清除已发出的 */
	public static void clearLocalNotifications(Context context) {
		handler.removeCallbacksAndMessages(null);
		NotificationManager manager = manager(context);
		for (int id : localIds) {
			manager.cancel(id);
		}
		localIds.clear();
	}

	public static void clearNotificationById(Context context, int notificationId) {
		manager(context).cancel(notificationId);
	}

	public static void clearAllNotifications(Context context) {
		manager(context).cancelAll();
	}

	private static NotificationManager manager(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		return manager;
	}

	/** 点击通知时发出“通知已打开”广播，带上标题、内容、附加字段和通知 ID */
	@SuppressWarnings("deprecation")
	private static Notification build(Context context, int id, JPushLocalNotification notification) {
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
		opened.addCategory(context.getPackageName());
		opened.setPackage(context.getPackageName());
		opened.putExtra(EXTRA_NOTIFICATION_ID, id);
		opened.putExtra(EXTRA_NOTIFICATION_TITLE, notification.getTitle());
		opened.putExtra(EXTRA_ALERT, notification.getContent());
		opened.putExtra(EXTRA_EXTRA, notification.getExtras() == null ? "{}" : notification.getExtras());
		PendingIntent pending = PendingIntent.getBroadcast(context, id, opened,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		int icon = context.getApplicationInfo().icon;
		return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(notification.getTitle())
				.setContentText(notification.getContent())
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
	}
}
