/*
 * Lets a user bind a vehicle to a phone number verified by SMS code, then select that vehicle and
 * open the main screen. When the phone field loses focus it is checked, which turns the code
 * button on or off. Tapping that button requests a code and starts a countdown on the button.
 * Tapping finish shows a progress dialog, then chains two requests: one binds the vehicle named by
 * the "vehicleId" intent extra, and on success the next selects it. The dialog in mDialog is
 * shared across these steps and is closed by whichever callback ends the chain.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.AddCarTask;
import com.rendania.engine.http.task.RegistTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.MyCountTimer;
import com.rendania.util.Toasttool;

public class SmsBindUserCar extends BaseActivity implements View.OnClickListener {
	private EditText userPhoneNumberEdit;
	private EditText smsCodeEdit;
	private TextView getSmsCodeBtn;
	private TextView back;
	private TextView titleName;
	private String phone;
	private TextView completeBtn;
	private String[] toastStr = { "短信验证码发送失败", "验证码已失效，请重新发送验证码！",
			"验证码错误", "", "手机号码非该车车主号码" };
	/**
	 * Created by showRequestDialog before each bind attempt and dismissed in the bind and select
	 * callbacks, so it must exist before those requests start.
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_bind_car);
		init();
	}

	private void init() {
		back = (TextView) findViewById(R.id.TextView_title);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.mh_car_yzm);
		titleName.setVisibility(View.VISIBLE);
		userPhoneNumberEdit = (EditText) findViewById(R.id.editcar_user_phone);
		smsCodeEdit = (EditText) findViewById(R.id.editcar_user_code);
		getSmsCodeBtn = (TextView) findViewById(R.id.btn_getcode);
		completeBtn = (TextView) findViewById(R.id.btn_finish);

		back.setOnClickListener(this);
		getSmsCodeBtn.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
		userPhoneNumberEdit
				.setOnFocusChangeListener(new EditUsernameFocus());
		// Only the look is set here; the button is not disabled until the phone field loses focus
		// holding an invalid number, so getCode checks the number again.
		getSmsCodeBtn
				.setBackgroundResource(R.drawable.logo_cold_press);
		getSmsCodeBtn.setTextColor(getResources().getColor(
				R.color.guide_color));
	}

	class EditUsernameFocus implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Acts only when the phone field loses focus: a valid number gives the button its
			// active background and colour and enables it, and any other text greys it and
			// disables it.
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.editcar_user_phone:
					phone = userPhoneNumberEdit.getText().toString();
					if (!StringUtils.isPhoneNumber(phone)) {
						getSmsCodeBtn
								.setBackgroundResource(R.drawable.logo_cold_press);
						getSmsCodeBtn.setTextColor(getResources().getColor(
								R.color.guide_color));
						getSmsCodeBtn.setEnabled(false);
					} else {
						getSmsCodeBtn
								.setBackgroundResource(R.drawable.logo_cold);
						getSmsCodeBtn.setTextColor(getResources().getColor(
								R.color.lightyello));
						getSmsCodeBtn.setEnabled(true);
					}
					break;
				}
			}
		}
	}

	private void getCode(String phoneNumber) {
		if (!StringUtils.isPhoneNumber(phoneNumber)) {
			Toasttool.showToast(SmsBindUserCar.this, "手机号码格式输入不正确哦");
		} else {
			getSmscode(phoneNumber);

		}
	}

	private void getSmscode(String phoneNumber) {
		RegistTask registTask = new RegistTask();
		// Each successful send starts a new countdown timer on the button; failures are passed
		// with their status code and data to ErrorHintUtil.
		registTask.getSmsCode(phoneNumber, "4", new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				MyCountTimer timeCount = new MyCountTimer(getSmsCodeBtn,
						0xFFF30008, 0xFF969696);
				timeCount.start();
			}

			@Override
			public void onFail(int statusCode, String data) {
				ErrorHintUtil.hintEnter(45, SmsBindUserCar.this, statusCode,
						data);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
		case R.id.btn_getcode:
			getCode(userPhoneNumberEdit.getText().toString());
			break;
		case R.id.btn_finish:
			// The dialog is shown first because every callback of the following request chain
			// dismisses mDialog.
			showRequestDialog();
			bindingCarRequest(userPhoneNumberEdit.getText().toString(),
					smsCodeEdit.getText().toString(), getIntent()
							.getStringExtra("vehicleId"));
			break;
		}
	}

	private void bindingCarRequest(String mobile, String smsCode,
			final String vehicleId) {
		AddCarTask addCarTask = new AddCarTask();
		addCarTask.bindingCar(mobile, smsCode, vehicleId,
				new HttpBackListener() {

					@Override
					public void onSuccess(String result) {
						// The select request runs only after a successful bind, so a vehicle is
						// chosen only once it is bound.
						AppContext.upDateCarList=false;
						choseCarRequest(vehicleId);
					}

					@Override
					public void onFail(int statusCode, String data) {
						mDialog.dismiss();
						ErrorHintUtil.hintEnter(47, SmsBindUserCar.this,
								statusCode, data);
					}
				});
	}

	// 设置车机
	private void choseCarRequest(String vihicleId) {
		VehicleControlTask task = new VehicleControlTask();
		task.choseCar(vihicleId, new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				// Success ends the chain: the dialog is closed and MainActivity is started, and
				// this activity is not finished here.
				mDialog.dismiss();
				Intent intent = new Intent(SmsBindUserCar.this,
						MainActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFail(int statusCode, String data) {
				mDialog.dismiss();
				Toasttool.showToast(AppContext.context, data);
			}
		});
	}

	private void showRequestDialog() {
		// Any earlier dialog is dismissed and dropped before a new one is made, so repeated taps
		// leave only one on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在绑定车辆...");
		mDialog.show();
	}
}
