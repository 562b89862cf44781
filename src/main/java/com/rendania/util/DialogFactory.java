/*
 * Builds the waiting dialog from dialog_request and sets or changes its tip text; callers show and
 * dismiss it.
 */
package com.rendania.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rendania.jvdian.R;

/**
 * 网络请求时的等待对话框：转圈加一行提示文字
 */
public class DialogFactory {

	/**
	 * 建一个请求中的对话框（不显示，调用者 show），点外面不消失
	 *
	 * @param tip 提示文字，可为空串
	 */
	public static Dialog creatRequestDialog(Context context, String tip) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_request);
		dialog.setCanceledOnTouchOutside(false);
		// Must run after setContentView, since setTip looks up the tip view inside the dialog's
		// content.
		setTip(tip, dialog);
		return dialog;
	}

	/**
	 * 改对话框的提示文字
	 */
	public static void setTip(String tip, Dialog dialog) {
		TextView tipView = (TextView) dialog.findViewById(R.id.dialog_request_tip);
		tipView.setText(tip);
	}
}
