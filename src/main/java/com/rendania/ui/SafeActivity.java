/*
 * Shows whether a gesture password exists and is switched on, and routes to setup or management.
 * initView reads the booleans "isSetGesturePassWord" and "isSwitchStatus" through SPUtils, both
 * defaulting to false, and picks one of three labels. Tapping that row opens
 * SafeSettingGesturePwdCreateActivity when no gesture is set and GesturePassWord otherwise; either
 * way this screen finishes.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.gesture.util.SPUtils;
import com.rendania.jvdian.R;

public class SafeActivity extends BaseActivity implements View.OnClickListener {

	private TextView mReturn, gesturePassWord;
	private TextView mTitleCenter;
	/**
	 * Read once in initView and never refreshed, so they reflect the stored state at creation.
	 */
	private boolean isSettingGesturePassWord,isSwitchStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.safe_activity);
		initView();
		initListener();
	}

	private void initListener() {
		mReturn.setOnClickListener(this);
		gesturePassWord.setOnClickListener(this);
	}

	private void initView() {
	    
	    isSettingGesturePassWord = (Boolean) SPUtils.get(AppContext.context, "isSetGesturePassWord", false);
	    isSwitchStatus = (Boolean) SPUtils.get(AppContext.context, "isSwitchStatus", false);
	    Log.d("测试  是否有设置安全手势密码锁定", String.valueOf(isSettingGesturePassWord));
		mReturn = (TextView) findViewById(R.id.TextView_title);
		mTitleCenter = (TextView) findViewById(R.id.TextView_title_center);
		mTitleCenter.setText("手势密码");
		mTitleCenter.setVisibility(View.VISIBLE);
		gesturePassWord = (TextView) findViewById(R.id.tv_safe_set_gesture_password);
		// isSwitchStatus matters only when a gesture is set: false/any gives "未设置", true/false
		// gives "关闭", true/true gives "已打开".
		if(!isSettingGesturePassWord)
		{
		    gesturePassWord.setText("未设置");
		}else {
            if (!isSwitchStatus) {
                gesturePassWord.setText("关闭");
            }else {
                gesturePassWord.setText("已打开");
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
			
		case R.id.tv_safe_set_gesture_password:
	           if(!isSettingGesturePassWord)
	           {
	               Intent intent = new Intent(this, SafeSettingGesturePwdCreateActivity.class);
	               startActivity(intent);
	               // Finishing here means that leaving the next screen does not return to this
	               // one.
	               finish();
	           }else {
                Intent intent = new Intent(this, GesturePassWord.class);
                startActivity(intent);
                finish();
            }
			break;
		default:
			break;
		}
	}

}
