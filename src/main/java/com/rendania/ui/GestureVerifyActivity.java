/*
 * Gesture check screen. onCreate reads and resets two one-shot flags, and each completed drawing
 * is compared with the stored gesturePsd. A match routes by those flags to switching the lock off,
 * redrawing in GestureEditActivity, or opening Login; the forget link sets isForgetGesture and
 * opens Login. Callers must write a flag to preferences before starting this screen.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.gesture.util.SPUtils;
import com.rendania.gesture.util.ToastUtil;
import com.rendania.jvdian.R;
import com.rendania.view.GestureLockView;

/**
 * 验证手势密码。验证通过后按打开者留下的标记处理：
 * isCloseSwitchVerify 关闭手势密码开关；isModificationGesturePassword 去重新设置手势；
 * 都没有（启动时验证）则进入登录。"忘记手势密码" 记下 isForgetGesture 并打开登录。
 */
public class GestureVerifyActivity extends BaseActivity {

	private TextView mReturn;
	private TextView mTitleCenter;
	private TextView mHint;
	private TextView mForget;
	private GestureLockView lockView;
	private boolean isCloseSwitchVerify;
	private boolean isModificationGesturePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screens_gesture);

		// 标记只对这一次验证有效，读出后清除
		isCloseSwitchVerify = (Boolean) SPUtils.get(AppContext.context, "isCloseSwitchVerify", false);
		// The casts hold because SPUtils.get returns a Boolean whenever the default is a Boolean.
		isModificationGesturePassword = (Boolean) SPUtils.get(AppContext.context,
				"isModificationGesturePassword", false);
		// Resetting here means a later startup check, which sets neither flag, falls through to
		// Login.
		SPUtils.put(AppContext.context, "isCloseSwitchVerify", false);
		SPUtils.put(AppContext.context, "isModificationGesturePassword", false);

		mReturn = (TextView) findViewById(R.id.TextView_title);
		mTitleCenter = (TextView) findViewById(R.id.TextView_title_center);
		mTitleCenter.setText("验证手势密码");
		mHint = (TextView) findViewById(R.id.gesture_hint);
		mForget = (TextView) findViewById(R.id.gesture_forget);
		mForget.setVisibility(View.VISIBLE);
		lockView = (GestureLockView) findViewById(R.id.gesture_lock_view);

		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录成功后 Login 清除手势密码；登录名不可修改
				SPUtils.put(AppContext.context, "isForgetGesture", true);
				startActivity(new Intent(GestureVerifyActivity.this, Login.class));
				finish();
			}
		});
		lockView.setOnCompleteListener(new GestureLockView.OnCompleteListener() {
			@Override
			public void onComplete(String code) {
				// The default is "" when nothing is stored, so any non-empty drawing fails to
				// match.
				String gesturePsd = (String) SPUtils.get(AppContext.context, "gesturePsd", "");
				if (!gesturePsd.equals(code)) {
					lockView.setWrong();
					mHint.setText("手势密码错误，请重新绘制");
					// On a wrong drawing the screen stays open and the user can draw again.
					return;
				}
				// isCloseSwitchVerify is checked first, so if both flags were set the lock is
				// switched off and no redraw follows.
				if (isCloseSwitchVerify) {
					// Setting isSwitchStatus to false stops GuideActivity from asking for the
					// gesture at the next start, while gesturePsd stays stored.
					SPUtils.put(AppContext.context, "isSwitchStatus", false);
					ToastUtil.showShort(AppContext.context, "已关闭  手势密码锁定");
					startActivity(GesturePassWord.class);
				} else if (isModificationGesturePassword) {
					startActivity(GestureEditActivity.class);
				} else {
					startActivity(Login.class);
				}
				// Every matching path finishes this screen, so back does not return to the lock.
				finish();
			}
		});
	}

}
