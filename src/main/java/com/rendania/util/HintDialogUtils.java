/*
 * Builds a two-button prompt from a custom layout and keeps a static reference to the latest one
 * so dissmissDialog can close it from anywhere. showDialog fills in the title, then either the
 * message text or the device-binding hint block, then the two buttons. A button without a listener
 * just dismisses its own dialog. The dismiss listener and dissmissDialog both clear the shared
 * reference.
 */
package com.rendania.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendania.common.StringUtils;
import com.rendania.jvdian.R;

/**
 * 自定义提示框
 * 
 */
public class HintDialogUtils {
	/**
	 * Refers to the newest dialog open, and is cleared once that one closes; dissmissDialog acts
	 * on it, each dialog's default buttons on their own dialog.
	 */
	private static AlertDialog alertDialog;

	public static void showDialog(Context context, String title, String message, String leftButton, View.OnClickListener leftListener, String rightButton, View.OnClickListener rightListener) {
		// The local final copy lets the button and dismiss handlers target this dialog even after
		// the static field points to a newer one.
		final AlertDialog dialog = alertDialog = new AlertDialog.Builder(context).create();

		// AlertDialog installs its own layout when first shown, so the custom layout is set
		// afterwards to replace it and to make the views looked up below findable.
		alertDialog.show();
		alertDialog.setContentView(R.layout.alert_dialog_layout);

		TextView tv_alert_dialog_title = (TextView) (alertDialog.findViewById(R.id.tv_alert_dialog_title));// 标题
		TextView tv_alert_dialog_message = (TextView) (alertDialog.findViewById(R.id.tv_alert_dialog_message));// 文字内容
		LinearLayout ll_ble_hint = (LinearLayout) (alertDialog.findViewById(R.id.ll_ble_hint));// 设备绑定提示补充
		TextView tv_alert_dialog_left_button = (TextView) (alertDialog.findViewById(R.id.tv_alert_dialog_left_button));// 左侧按钮
		TextView tv_alert_dialog_right_button = (TextView) (alertDialog.findViewById(R.id.tv_alert_dialog_right_button));// 右侧按钮

		tv_alert_dialog_title.setText(title);// 标题
		// An empty message swaps the text for the device-binding hint block, so callers pass an
		// empty message to get that hint.
		if (StringUtils.isEmpty(message)) {
			ll_ble_hint.setVisibility(View.VISIBLE);
			tv_alert_dialog_message.setVisibility(View.GONE);
		} else {
			ll_ble_hint.setVisibility(View.GONE);
			tv_alert_dialog_message.setVisibility(View.VISIBLE);
			tv_alert_dialog_message.setText(message);// 文字内容
		}
		tv_alert_dialog_left_button.setText(leftButton);// 左侧按钮
		// A caller-supplied listener replaces dismissal entirely, so that listener must close the
		// dialog itself, for example through dissmissDialog.
		if (leftListener != null) {
			tv_alert_dialog_left_button.setOnClickListener(leftListener);// 左侧按钮
		} else {
			tv_alert_dialog_left_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});// 左侧按钮
		}
		tv_alert_dialog_right_button.setText(rightButton);// 右侧按钮
		if (rightListener != null) {
			tv_alert_dialog_right_button.setOnClickListener(rightListener);// 右侧按钮
		} else {
			tv_alert_dialog_right_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});// 右侧按钮
		}

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Cleared only while it is still the latest, so closing an older dialog does not
				// drop the reference to a newer one.
				if (alertDialog == dialog) {
					alertDialog = null;
				}
			}
		});
	}

	public static void dissmissDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			// Cleared even if the dialog was already hidden, so a second call does nothing.
			alertDialog = null;
		}
	}
}
