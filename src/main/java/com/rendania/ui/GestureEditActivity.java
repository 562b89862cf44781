/*
 * Gesture setup screen driven by GestureLockView's completion callback. firstCode holds the first
 * drawing; a second matching drawing is saved to preferences through SPUtils, and then
 * GesturePassWord opens. Drawings that are too short or that do not match mark the view wrong and
 * show a hint.
 */
package com.rendania.ui;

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
 * 设置手势密码：同一图案画两次，一致后保存为 gesturePsd，并记下 isSetGesturePassWord
 */
public class GestureEditActivity extends BaseActivity {

	// 至少连接的点数
	private static final int MIN_POINTS = 4;

	private TextView mReturn;
	private TextView mTitleCenter;
	private TextView mHint;
	private GestureLockView lockView;
	// 第一次画的图案，null 表示还没画
	private String firstCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screens_gesture);

		mReturn = (TextView) findViewById(R.id.TextView_title);
		mTitleCenter = (TextView) findViewById(R.id.TextView_title_center);
		mTitleCenter.setText("设置手势密码");
		mHint = (TextView) findViewById(R.id.gesture_hint);
		lockView = (GestureLockView) findViewById(R.id.gesture_lock_view);

		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lockView.setOnCompleteListener(new GestureLockView.OnCompleteListener() {
			@Override
			public void onComplete(String code) {
				// Checked first, so a too-short drawing neither becomes firstCode nor is compared
				// with it; with MIN_POINTS 4, a code of length 3 is rejected.
				if (code.length() < MIN_POINTS) {
					lockView.setWrong();
					mHint.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
				} else if (firstCode == null) {
					firstCode = code;
					// Clears the view for the second drawing but keeps firstCode for the
					// comparison.
					lockView.clear();
					mHint.setText("请再次绘制解锁图案");
				} else if (firstCode.equals(code)) {
					// Saves the pattern and then the flag; GuideActivity needs
					// isSetGesturePassWord true, together with isSwitchStatus, before it asks for
					// verification.
					SPUtils.put(AppContext.context, "gesturePsd", code);
					SPUtils.put(AppContext.context, "isSetGesturePassWord", true);
					ToastUtil.showShort(AppContext.context, "手势密码设置成功");
					// Opens GesturePassWord and then finishes, so back does not return to this
					// drawing screen.
					startActivity(GesturePassWord.class);
					finish();
				} else {
					// 两次不一致，从第一次重新开始
					firstCode = null;
					lockView.setWrong();
					mHint.setText("与上次绘制不一致，请重新绘制");
				}
			}
		});
	}

}
