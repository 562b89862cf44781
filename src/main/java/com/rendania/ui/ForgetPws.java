/*
 * Shows the forgot-password screen, whose title view doubles as a back control and whose submit
 * button opens SetPws. Both clicks go through one onClick that switches on the view id.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;

/**
 * 忘记密码界面
 */
public class ForgetPws extends BaseActivity implements View.OnClickListener {

	private TextView titleName;

	// 提交
	private Button logobuttonsm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_pws);
		initView();
		initData();
	}

	private void initView() {
		titleName = (TextView) findViewById(R.id.TextView_title);
		titleName.setText(R.string.wjmm);
		titleName.setOnClickListener(this);

		// 提交
		logobuttonsm = (Button) findViewById(R.id.logobuttonsm);
		logobuttonsm.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logobuttonsm:
			
			Intent intentSetPws = new Intent(this, SetPws.class);
			// This screen is not finished here, so it stays on the back stack beneath SetPws.
			startActivity(intentSetPws);
			break;
		case R.id.TextView_title:
			// 返回
			finish();
			break;
		}
	}
}
