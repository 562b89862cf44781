/*
 * Shows whether gesture-password locking is on and lets the user turn it on, turn it off or change
 * the gesture. State lives in SPUtils preferences under "isSwitchStatus". Turning the switch on
 * writes that key directly, while turning it off or choosing to change the gesture stores a flag
 * preference and hands over to GestureVerifyActivity, finishing this screen.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.gesture.util.SPUtils;
import com.rendania.jvdian.R;
import com.rendania.util.Toasttool;

/**
 * 手势密码设置开关界面
 */
public class GesturePassWord extends BaseActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	// 返回上一界面
	private TextView mReturn;
	private TextView mTitleCenter;
	// 手势密码修改
	private TextView modificationGesturePassword;
	// 开关
	private CompoundButton gesturesSwitch;
	
	/**
	 * Row holding the change-gesture entry; visible only while locking is on.
	 */
	private LinearLayout llModificationGesturePassword;
	// 验证手势密码关闭
	private boolean isCloseSwitchVerify=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.gesture_password_switch_activity);
		initView();
		initListener();
	}

	private void initListener() {
		mReturn.setOnClickListener(this);
		modificationGesturePassword.setOnClickListener(this);
		gesturesSwitch.setOnCheckedChangeListener(this);
		
	}

	private void initView() {

		mReturn = (TextView) findViewById(R.id.TextView_title);
		mReturn.setText("帐号安全");
		mTitleCenter = (TextView) findViewById(R.id.TextView_title_center);
		mTitleCenter.setText("手势密码锁定");
		mTitleCenter.setVisibility(View.VISIBLE);
		modificationGesturePassword = (TextView) findViewById(R.id.tv_safe_modification_gesture_password);
		gesturesSwitch = (CompoundButton) findViewById(R.id.sb_gexture_password_switch);
		
		llModificationGesturePassword=(LinearLayout)findViewById(R.id.ll_modification_gesture_password);
		
		// The switch is set from the stored state before initListener attaches the listener, so
		// restoring it does not fire onCheckedChanged; a missing preference reads as false.
		gesturesSwitch.setChecked((Boolean) SPUtils.get(
				AppContext.context, "isSwitchStatus", false));
		if ((Boolean) SPUtils.get(AppContext.context, "isSwitchStatus", false)) {
			llModificationGesturePassword.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			llModificationGesturePassword.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.TextView_title:
			finish();
			break;

		// 手势密码修改
		case R.id.tv_safe_modification_gesture_password:
			// 辅助修改标记
			SPUtils.put(AppContext.context, "isModificationGesturePassword", true);
			// 转换activity
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), GestureVerifyActivity.class);
			startActivity(intent);
			finish();
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sb_gexture_password_switch:
			if (isChecked) {
				Toasttool.showToast(AppContext.context, "已开启  手势密码锁定");
				SPUtils.put(AppContext.context, "isSwitchStatus", true);
				llModificationGesturePassword.setVisibility(View.VISIBLE);
			} else {
				// Turning off does not write "isSwitchStatus" here; it stores this flag and opens
				// GestureVerifyActivity, and this screen finishes, so the unchecked switch state
				// is not kept by this class.
				SPUtils.put(AppContext.context, "isCloseSwitchVerify", true);
				// 关闭开关需先验证手势密码
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), GestureVerifyActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

}
