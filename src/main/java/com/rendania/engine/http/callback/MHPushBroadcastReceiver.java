/*
 * Handles JPush broadcasts and dispatches on the intent action. A received notification is only
 * logged. An opened notification starts one of several activities, chosen by whether its extra is
 * the empty JSON object and by AppContext flags. A custom message is parsed into a PushMessage
 * whose sub-type and sub-item type update AppContext.mCarStatusMessage, decide through judgeStatus
 * whether to play a sound or remove the notification, and pick which local broadcasts to send. All
 * shared state sits in static AppContext fields: isMainRun, limitCode, maintenanceMessage,
 * mVoiceStatusList, mCarStatusMessage and the sound pool.
 */
package com.rendania.engine.http.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.entitys.PushMessage;
import com.rendania.entitys.VoiceStatus;
import com.rendania.ui.GuideActivity;
import com.rendania.ui.InfoActivity;
import com.rendania.ui.Login;
import com.rendania.ui.MainActivity;
import com.rendania.util.Constants;
import com.rendania.util.MVoltageHintUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务接收消息广播接收器
 */

public class MHPushBroadcastReceiver extends BroadcastReceiver {

	JPushLocalNotification ln;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		ln = new JPushLocalNotification();

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d("通知", "接收 通知");
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if ("{}".equals(json)) {
				String message = bundle.getString(JPushInterface.EXTRA_ALERT);

			}
			// A two-character extra such as "{}" takes this branch; any other value is only
			// logged.
			if (json.length() == 2) {
				String message = bundle.getString(JPushInterface.EXTRA_ALERT);

			} else {
				Log.d("通知", "播放测试声音");
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {

			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Every notification from the app is cleared before routing, not just the one that was
			// tapped.
			JPushInterface.clearAllNotifications(context);

			// An empty-object extra marks a plain alert. Its alert text is stored in
			// AppContext.maintenanceMessage for a later screen, and the user goes to MainActivity
			// if it is running, otherwise to Login.
			if ((json.length() == 2) && ("{}".equals(json))) {

				AppContext.maintenanceMessage = bundle
						.getString(JPushInterface.EXTRA_ALERT);
				if (AppContext.isMainRun) {
					Intent i = new Intent(context, MainActivity.class);
					// NEW_TASK is required to start an activity from a receiver's context.
					// CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				} else {
					Intent i = new Intent(context, Login.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}

			} else {

				// A non-empty extra opens InfoActivity only when main is running and limitCode is
				// 0. With main running and any other limitCode, nothing starts. When main is not
				// running, GuideActivity opens instead.
				if (AppContext.isMainRun) {
					if (AppContext.limitCode == 0) {
						// 启动InfoActivity
						Intent i = new Intent(context, InfoActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(i);
					}
				} else {
					// 启动唤醒页面
					Intent i = new Intent(context, GuideActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(i);
				}
			}

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d("自定义", "接收自定义消息");

			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Only a non-empty extra is parsed, so custom messages without one are ignored.
			if (!StringUtils.isEmpty(extra)) {
				handleCustomMessage(bundle, context);

			}

		}
	}

	/**
	 * 判断状态：提示音开启时播放提示音，否则清除通知
	 * 
	 * @param bundle
	 * @param content
	 * @param voiceFlag
	 * @param id
	 */

	private void judgeStatus(Bundle bundle, String content, String voiceFlag, int id) {

		// Any flag other than "0" plays the sound registered under id. "0" silences the message by
		// removing the notification whose id JPush placed in the bundle.
		if (!StringUtils.isEquals(voiceFlag, "0")) {
			AppContext.getSoundPool().play(id);
		} else {
			clearNotification(bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		}
	}

	/**
	 * 清除色自定义消息栏
	 */
	private void clearNotification(int notificationId) {
		// Uses the application-wide AppContext.context, so it needs no receiver context.
		JPushInterface.clearNotificationById(AppContext.context,
				notificationId);
	}

	/**
	 * Turns one custom message into car-state changes, a sound or notification removal, and
	 * refresh broadcasts. Every path that does not return early ends with the general
	 * REFRESHCARSEXCEPTTYRETATUS broadcast.
	 */
	private void handleCustomMessage(Bundle bundle, Context context) {
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);

		try {
			// The extra must be a JSON object whose "message" field is itself a JSON string. If
			// that field is missing, a JSONException is thrown and caught below, so nothing is
			// broadcast.
			json = new JSONObject(json).getString("message");
			PushMessage pushMessage = BaseResponseHandler.parseObject(json,
					PushMessage.class);
			// Only type "1" is dispatched; any other type goes straight to the general refresh
			// broadcast.
			if (StringUtils.isEquals(pushMessage.getType(), "1")) {

				String messageType = pushMessage.getSubType();
				String messageSubType = pushMessage.getSubItemType();
				String status = pushMessage.getContent();
				String isVoice = "";
				int id;

				if (!StringUtils.isEmpty(messageSubType)) {
					// The sound id joins the two codes as text before parsing. For example,
					// sub-type "15" with sub-item "4" gives "154", which becomes 154.
					id = Integer.parseInt(messageType + messageSubType);
				} else {
					id = Integer.parseInt(messageType);
				}

				// Finds the voice flag for this sub-type. An entry with sub-type "-1" applies to
				// every sub-item, and an entry with an exact sub-item match applies too. Later
				// matches overwrite earlier ones, so the last match in list order wins. If nothing
				// matches, isVoice stays empty.
				for (VoiceStatus voiceStatus : AppContext.mVoiceStatusList) {

					if (StringUtils.isEquals(voiceStatus.getTypeId(),
							messageType)) {
						if (StringUtils.isEquals(voiceStatus.getSubType(),
								"-1")) {
							isVoice = voiceStatus.getVoiceFlag();
							continue;
						} else if (StringUtils.isEquals(
								voiceStatus.getSubType(), messageSubType)) {
							isVoice = voiceStatus.getVoiceFlag();
						}
					}
				}
				/**
				 * 一次报警消息
				 */
				if (StringUtils.isEquals(messageType, "1")
						|| StringUtils.isEquals(messageType, "3")
						|| StringUtils.isEquals(messageType, "9")
						|| StringUtils.isEquals(messageType, "10")
						|| StringUtils.isEquals(messageType, "11")
						|| StringUtils.isEquals(messageType, "12")
						|| StringUtils.isEquals(messageType, "13")
						|| StringUtils.isEquals(messageType, "22")
						|| StringUtils.isEquals(messageType, "23")
						|| StringUtils.isEquals(messageType, "24")
						|| StringUtils.isEquals(messageType, "27")) {
					// Sub-type 23 also starts the voltage hint before the usual sound check.
					if (StringUtils.isEquals(messageType, "23")) {
						MVoltageHintUtil.startHint(bundle, status, isVoice);

					}
					Log.d("低电压提醒", bundle + status + isVoice);
					judgeStatus(bundle, status, isVoice, id);
					// Returning here skips the general refresh broadcast for every one-shot alarm
					// type.
					return;
				}

				else if (StringUtils.isEquals(messageType, "0")) {
					// Trunk updates are always silent. Sub-item "0" or "1" copies straight into
					// trunk; any other value changes nothing.
					clearNotification(bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					if (StringUtils.isEquals(messageSubType, "0")) {
						AppContext.mCarStatusMessage.setTrunk("0");
					} else if (StringUtils.isEquals(messageSubType, "1")) {
						AppContext.mCarStatusMessage.setTrunk("1");
					}
				}

				else if (StringUtils.isEquals(messageType, "8")
						|| StringUtils.isEquals(messageType, "16")) {
					// Sub-type 8 only runs the sound check. Sub-type 16 silently maps sub-items
					// 0–3 to the left-front, right-front, left-back and right-back doors set to
					// "1", and 4–7 to the same doors set to "0".
					if (StringUtils.isEquals(messageType, "8")) {
						judgeStatus(bundle, status, isVoice, id);
					} else {
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
						if (StringUtils.isEquals(messageSubType, "0")) {
							AppContext.mCarStatusMessage.setLeftFrontDoor("1");
						} else if (StringUtils.isEquals(messageSubType, "1")) {
							AppContext.mCarStatusMessage.setRightFrontDoor("1");
						} else if (StringUtils.isEquals(messageSubType, "2")) {
							AppContext.mCarStatusMessage.setLeftBackDoor("1");
						} else if (StringUtils.isEquals(messageSubType, "3")) {
							AppContext.mCarStatusMessage.setRightBackDoor("1");
						} else if (StringUtils.isEquals(messageSubType, "4")) {
							AppContext.mCarStatusMessage.setLeftFrontDoor("0");
						} else if (StringUtils.isEquals(messageSubType, "5")) {
							AppContext.mCarStatusMessage.setRightFrontDoor("0");
						} else if (StringUtils.isEquals(messageSubType, "6")) {
							AppContext.mCarStatusMessage.setLeftBackDoor("0");
						} else if (StringUtils.isEquals(messageSubType, "7")) {
							AppContext.mCarStatusMessage.setRightBackDoor("0");
						}
					}
				}
				else if (StringUtils.isEquals(messageType, "15")) {
					// Tyres use the same 0–3 / 4–7 split of the four positions. Sub-items 0–3 set
					// "0" silently; 4–7 run the sound check and set "1". For example, "5" sets the
					// right-front tyre to "1" with sound id 155.
					if (StringUtils.isEquals(messageSubType, "0")) {
						AppContext.mCarStatusMessage.setLeftFrontTyre("0");
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					} else if (StringUtils.isEquals(messageSubType, "1")) {
						AppContext.mCarStatusMessage.setRightFrontTyre("0");
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					} else if (StringUtils.isEquals(messageSubType, "2")) {
						AppContext.mCarStatusMessage.setLeftBackTyre("0");
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					} else if (StringUtils.isEquals(messageSubType, "3")) {
						AppContext.mCarStatusMessage.setRightBackTyre("0");
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					} else if (StringUtils.isEquals(messageSubType, "4")) {
						judgeStatus(bundle, status, isVoice, id);
						AppContext.mCarStatusMessage.setLeftFrontTyre("1");
					} else if (StringUtils.isEquals(messageSubType, "5")) {
						judgeStatus(bundle, status, isVoice, id);
						AppContext.mCarStatusMessage.setRightFrontTyre("1");
					} else if (StringUtils.isEquals(messageSubType, "6")) {
						judgeStatus(bundle, status, isVoice, id);
						AppContext.mCarStatusMessage.setLeftBackTyre("1");
					} else if (StringUtils.isEquals(messageSubType, "7")) {
						judgeStatus(bundle, status, isVoice, id);
						AppContext.mCarStatusMessage.setRightBackTyre("1");
					}
					// Tyre changes send their own refresh broadcast and return, so the general one
					// is not sent.
					Intent mIntent = new Intent(Constants.REFRESHCARSTYRETATUS);
					context.sendBroadcast(mIntent);
					return;
				} else if (StringUtils.isEquals(messageType, "17")) {
					// Arming sets isInDefend to "1". If the trunk or any door is still "1", a
					// QUERY_CAR_STATUS broadcast asks for a fresh status.
					AppContext.mCarStatusMessage.setIsInDefend("1");
					judgeStatus(bundle, status, isVoice, id);
					if (StringUtils.isEquals("1",
							AppContext.mCarStatusMessage.getTrunk())
							|| StringUtils.isEquals("1",
									AppContext.mCarStatusMessage
											.getLeftFrontDoor())
							|| StringUtils.isEquals("1",
									AppContext.mCarStatusMessage
											.getRightFrontDoor())
							|| StringUtils.isEquals("1",
									AppContext.mCarStatusMessage
											.getLeftBackDoor())
							|| StringUtils.isEquals("1",
									AppContext.mCarStatusMessage
											.getRightBackDoor())) {
						Intent mIntent = new Intent(Constants.QUERY_CAR_STATUS);
						context.sendBroadcast(mIntent);
					}
				} else if (StringUtils.isEquals(messageType, "18")) {
					AppContext.mCarStatusMessage.setIsInDefend("0");
					judgeStatus(bundle, status, isVoice, id);
				} else if (StringUtils.isEquals(messageType, "19")) {
					// Sub-types 19 and 20 set the engine to "1" and "0" without sound.
					AppContext.mCarStatusMessage.setEngine("1");
					clearNotification(bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				} else if (StringUtils.isEquals(messageType, "20")) {
					AppContext.mCarStatusMessage.setEngine("0");
					clearNotification(bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				} else if (StringUtils.isEquals(messageType, "25")) {
					// Windows follow the door mapping: sub-items 0–3 set "1" and 4–7 set "0".
					if (StringUtils.isEquals(messageSubType, "0")) {
						AppContext.mCarStatusMessage.setLeftFrontWin("1");
					} else if (StringUtils.isEquals(messageSubType, "1")) {
						AppContext.mCarStatusMessage.setRightFrontWin("1");
					} else if (StringUtils.isEquals(messageSubType, "2")) {
						AppContext.mCarStatusMessage.setLeftBackWin("1");
					} else if (StringUtils.isEquals(messageSubType, "3")) {
						AppContext.mCarStatusMessage.setRightBackWin("1");
					} else if (StringUtils.isEquals(messageSubType, "4")) {
						AppContext.mCarStatusMessage.setLeftFrontWin("0");
					} else if (StringUtils.isEquals(messageSubType, "5")) {
						AppContext.mCarStatusMessage.setRightFrontWin("0");
					} else if (StringUtils.isEquals(messageSubType, "6")) {
						AppContext.mCarStatusMessage.setLeftBackWin("0");
					} else if (StringUtils.isEquals(messageSubType, "7")) {
						AppContext.mCarStatusMessage.setRightBackWin("0");
					}

					// A window change plays a sound only when isInDefend is "2"; otherwise its
					// notification is removed.
					if (StringUtils.isEquals(
							AppContext.mCarStatusMessage.getIsInDefend(), "2")) {
						judgeStatus(bundle, status, isVoice, id);
					} else {
						clearNotification(bundle
								.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					}
				} else if (StringUtils.isEquals(messageType, "29")) {
					// Small light (29) and lock (30) are always silent and copy sub-item "0" or
					// "1" into their field.
					clearNotification(bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					if (StringUtils.isEquals(messageSubType, "0")) {
						AppContext.mCarStatusMessage.setSmallLight("0");
					} else if (StringUtils.isEquals(messageSubType, "1")) {
						AppContext.mCarStatusMessage.setSmallLight("1");
					}
				} else if (StringUtils.isEquals(messageType, "30")) {
					clearNotification(bundle
							.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
					if (StringUtils.isEquals(messageSubType, "0")) {
						AppContext.mCarStatusMessage.setLock("0");
					} else if (StringUtils.isEquals(messageSubType, "1")) {
						AppContext.mCarStatusMessage.setLock("1");
					}
				} else if (StringUtils.isEquals(messageType, "42")) {
					// Sub-types 42 and 44 set the engine to "1" and "0" and then run the sound
					// check; 43 and 45 only run the sound check.
					AppContext.mCarStatusMessage.setEngine("1");
					judgeStatus(bundle, status, isVoice, id);
				} else if (StringUtils.isEquals(messageType, "43")) {
					judgeStatus(bundle, status, isVoice, id);

				} else if (StringUtils.isEquals(messageType, "44")) {
					AppContext.mCarStatusMessage.setEngine("0");
					judgeStatus(bundle, status, isVoice, id);

				} else if (StringUtils.isEquals(messageType, "45")) {
					judgeStatus(bundle, status, isVoice, id);
				} else if (StringUtils.isEquals(messageType, "77")) {
					// Only the content "ff01" sends PINSETSUCCESS. The return skips the general
					// refresh whether or not it matched.
					if (StringUtils.isEquals(status, "ff01")) {
						Intent mIntent = new Intent(Constants.PINSETSUCCESS);
						context.sendBroadcast(mIntent);
					}
					return;
				}
			}
			// Also reached by sub-types that match no branch, which leaves the car state
			// unchanged.
			Intent mIntent = new Intent(Constants.REFRESHCARSEXCEPTTYRETATUS);
			context.sendBroadcast(mIntent);
		} catch (JSONException e) {
			// Parse errors are only printed, so a malformed message changes no state and sends
			// nothing.
			e.printStackTrace();
		}
	}

}
