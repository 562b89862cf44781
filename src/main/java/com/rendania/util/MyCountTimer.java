/*
 * One-minute CountDownTimer for a code button. Each second onTick disables the button and shows
 * the seconds left, and onFinish restores its text, color and clickability.
 */
package com.rendania.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的 60 秒倒计时：倒计时中按钮不可点、显示剩余秒数，结束后恢复原文字和颜色
 */
public class MyCountTimer extends CountDownTimer {
	private static final long MILLIS_IN_FUTURE = 60 * 1000;
	private static final long COUNT_DOWN_INTERVAL = 1000;

	private final TextView btn;
	private final CharSequence normalText;
	private final int normalColor;
	private final int timingColor;

	/**
	 * @param btn         获取验证码按钮
	 * @param normalColor 可点击时的文字颜色
	 * @param timingColor 倒计时中的文字颜色
	 */
	public MyCountTimer(TextView btn, int normalColor, int timingColor) {
		super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
		this.btn = btn;
		// The text is captured at construction, so create the timer while the button shows its
		// normal text.
		this.normalText = btn.getText();
		this.normalColor = normalColor;
		this.timingColor = timingColor;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setTextColor(timingColor);
		// Integer division gives whole seconds, so 59500 ms left shows "59秒后重新获取".
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText(normalText);
		btn.setTextColor(normalColor);
		btn.setEnabled(true);
	}
}
