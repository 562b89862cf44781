/*
 * Shows the app's standard prompt dialogs and decides whether a feature may be used, both driven
 * by the shared AppContext.limitCode. functionLimit is the check callers make, and
 * informUserAlertDialog maps each nonzero code to a message. Where a code offers an action, it
 * also names a screen, which showAlertDialog opens with the selected car's vehicle id.
 */
package com.rendania.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.ui.AddCar;
import com.rendania.ui.BindCarManage;
import com.rendania.ui.CarManageUI;
import com.rendania.ui.PayActivity;

/**
 * 提示弹出对话框
 * 
 */
public class HintAlertDialog {
	private static AlertDialog mAlertDialog;

	/**
	 * 
	 * @param context
	 * @param mTitle
	 * @param message
	 * @param positiveButton
	 * @param neutralButton
	 * @param negativeButton
	 * @param mClass
	 *            为空则无动作
	 */
	public static void showAlertDialog(final Context context, String mTitle, String message, String positiveButton, String neutralButton, String negativeButton, final Class mClass) {
		TextView title = new TextView(context);
		title.setText(mTitle);
		title.setTextSize(22);
		title.setPadding(0, 10, 0, 10);
		title.setGravity(Gravity.CENTER);
		// AlertDialog leaves off any button whose label is null, so callers drop a button by
		// passing null. The neutral and negative buttons only close the dialog.
		mAlertDialog = new AlertDialog.Builder(context).setCustomTitle(title).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if (mClass == null)
					return;
				// Only the positive button navigates, and the target screen gets the selected
				// car's id under "viId", so AppContext.mUserChoicedCar must be set whenever mClass
				// is non-null.
				Intent intent = new Intent(context, mClass);
				intent.putExtra("viId", AppContext.mUserChoicedCar.getVehicleId());
				context.startActivity(intent);
			}
		}).setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 提示对话框
	 * 
	 * @param context
	 */
	public static void informUserAlertDialog(final Context context) {
		// Codes outside 1 to 5, including 0, show nothing.
		switch (AppContext.limitCode) {
			case 1 :// 未增加车辆
				showAlertDialog(context, "提示", "未增加车辆，是否前往增加？", "立刻前往", null, "容我等等", AddCar.class);
				break;
			case 2 :// 未绑定设备
				// Only an owner (ownerFlag "1") is sent to the binding screen; other users get an
				// acknowledge-only dialog with no target screen.
				if (StringUtils.isEquals("1", AppContext.mUserChoicedCar.getOwnerFlag())) {
					showAlertDialog(context, "提示", "未绑定设备，是否前往绑定？", "立刻前往", null, "容我等等", BindCarManage.class);
				} else {
					showAlertDialog(context, "提示", "本车辆未绑定设备请联系车主前往绑定", "我知道了", null, null, null);
				}
				break;
			case 3 :// 服务到期
				showAlertDialog(context, "提示", "服务已过期   (服务已暂停使用)", "前往充值", null, "容我等等", PayActivity.class);
				break;
			case 4 :// 未选中车辆
				showAlertDialog(context, "提示", "未选中车辆，是否前往选中？", "立刻前往", null, "容我等等", CarManageUI.class);
				break;
			case 5 :// 用户无权控制这辆车
				// Here the only button is the negative one, so tapping it just closes the dialog.
				showAlertDialog(context, "提示", "您选中的车辆未被车主授权使用", null, null, "我知道了", null);
				break;
		}
	}

	/**
	 * 功能限制条件判断,如果不受限制返回true,否则返回false
	 * 
	 * @param activity
	 */
	public static boolean functionLimit(Activity activity) {
		// Only limitCode 0 allows the feature; every other value, including unknown ones, leaves
		// this false.
		boolean result = false;
		switch (AppContext.limitCode) {
			case 0 :// 不受限制
				result = true;
				break;
		}
		return result;
	}
}
