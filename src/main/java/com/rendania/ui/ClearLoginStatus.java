/*
 * Screen that clears the login state of a phone number through a request verified by an SMS code.
 * The user enters a number and taps the code button, which asks the server to send an SMS. On
 * success a countdown starts on that button. The user then enters the code and confirms; both
 * values are checked locally before LoginTask sends them, and the screen closes on success.
 * Request failures go to ErrorHintUtil with this screen as the context.
 */
package com.rendania.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.LoginTask;
import com.rendania.engine.http.task.RegistTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.MyCountTimer;
import com.rendania.util.Toasttool;

/**
 * 清除登录状态
 * 
 * @ClassName: ClearLoginStatus
 */
public class ClearLoginStatus extends Activity implements OnClickListener {

	private EditText phoneNumber;

	private EditText smsCode;

	private Button getCode;

	private Button btnConfirm;

	// 返回按钮
	private TextView mReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_clear_status_activity);
		initView();
	}

	/**
	 * Binds the title bar, inputs and buttons and sends all three clicks to this activity's
	 * onClick; each id is assumed present in the layout, since the lookups are used without null
	 * checks.
	 */
	private void initView() {
		mReturn = (TextView) findViewById(R.id.TextView_title);
		mReturn.setOnClickListener(ClearLoginStatus.this);
		((TextView) findViewById(R.id.TextView_title_center)).setText("清除登录");
		((TextView) findViewById(R.id.TextView_title_center)).setVisibility(View.VISIBLE);
		phoneNumber = (EditText) findViewById(R.id.et_clear_login_status_phone_number);
		smsCode = (EditText) findViewById(R.id.et_clear_login_status_code);
		getCode = (Button) findViewById(R.id.btn_login_clear_login_status_get_code);
		getCode.setOnClickListener(ClearLoginStatus.this);
		btnConfirm = (Button) findViewById(R.id.btn_login_clear_login_status_confirm);
		btnConfirm.setOnClickListener(ClearLoginStatus.this);
	}

	@Override
	public void onClick(View v) {
		// The phone text is read once here for every branch, though only the code-request branch
		// uses it; clearLoginFlag rereads both fields itself.
		String phone = phoneNumber.getText().toString();
		switch (v.getId()) {
		case R.id.TextView_title:
			this.finish();
			break;
		case R.id.btn_login_clear_login_status_get_code:
			// Empty or malformed numbers stop before any network call, so no SMS is requested and
			// no countdown starts.
			if (StringUtils.isEmpty(phone) || !StringUtils.isPhoneNumber(phone)) {
				Toasttool.showToast(AppContext.context, "请输入正确的手机号");
				return;
			}
			getSmscode(phone);
			break;
		case R.id.btn_login_clear_login_status_confirm:
			clearLoginFlag();
		default:
			break;
		}
	}

	private void getSmscode(final String phoneNumber) {
		new RegistTask().getSmsCode(phoneNumber, "7", new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				// The countdown starts only after the server accepts the request, so a failed
				// request leaves the button usable for another try.
				MyCountTimer timeCount = new MyCountTimer(getCode, 0xFFF30008, 0xFF969696);
				timeCount.start();
			}

			@Override
			public void onFail(int statusCode, String data) {
				ErrorHintUtil.hintEnter(45, ClearLoginStatus.this, statusCode, data);
			}
		});
	}

	private void clearLoginFlag() {
		String phone = phoneNumber.getText().toString();
		String code = smsCode.getText().toString();
		// Emptiness is checked first, so an empty phone field gets the empty-input message rather
		// than the format message.
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
			Toasttool.showToast(AppContext.context, "输入项不能为空");
			return;
		}
		if (!StringUtils.isPhoneNumber(phone)) {
			Toasttool.showToast(AppContext.context, "请输入正确的手机号");
			return;
		}
		new LoginTask().clearLoginFlag(phone, code, new HttpBackListener() {
			@Override
			public void onSuccess(String data) {
				Toasttool.showToast(AppContext.context, "清除登录状态成功");
				// Closing only on success keeps the entered values on screen when the request
				// fails, so the user can retry.
				ClearLoginStatus.this.finish();
			}

			@Override
			public void onFail(int statusCode, String data) {
				ErrorHintUtil.hintEnter(12, ClearLoginStatus.this, statusCode, data);
			}
		});
	}

}
