/*
 * Binds a device to the vehicle whose id arrives as the viId intent extra. The user types or scans
 * a 15-character device code. Leaving the code field with exactly 15 characters looks up the
 * device phone number. Activation checks network and both fields, then shows a progress dialog. It
 * then calls bindingEquipment and, on success, choseCar for the same vehicle before returning to
 * MainActivity. Every end of that chain dismisses the shared mDialog.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.AddCarTask;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;
import com.rendania.view.PoupWindowView;
import com.zxing.activity.CaptureActivity;

public class BindCarManage extends BaseActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = "BindCarManage================";
	private TextView back, titleName;
	private ImageView helpfulTip, scanImg;
	private EditText car_edit_equipmentPhone, car_edit_imei;
	private Button btn_cancel, btn_activation;
	/**
	 * Shared by showRequestDialog and the request callbacks; it is non-null whenever a bind is in
	 * flight, since onClick always calls showRequestDialog before bindingCar.
	 */
	private Dialog mDialog = null;
	/**
	 * Kept as a field so the content view's click listener can dismiss it.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_car_manage);
		init();
	}

	private void init() {
		scanImg = (ImageView) findViewById(R.id.scan_img);
		scanImg.setOnClickListener(this);

		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.car_bind_btnView);
		titleName.setVisibility(View.VISIBLE);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_activation = (Button) findViewById(R.id.btn_activation);
		btn_activation.setOnClickListener(this);

		car_edit_imei = (EditText) findViewById(R.id.car_edit_imei);
		car_edit_imei
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// Runs only on focus loss with exactly 15 characters after trimming;
							// for example, a 15-digit code with a trailing space still triggers
							// the lookup, which sends the text as typed.
							if (car_edit_imei.getText().toString().trim()
									.length() == 15) {
								// The vehicle id is the viId extra of the intent that started this
								// screen.
								getSimCardNumber(car_edit_imei.getText()
										.toString(), getIntent()
										.getStringExtra("viId"));
							}
						}
					}
				});
		car_edit_equipmentPhone = (EditText) findViewById(R.id.car_edit_equipmentPhone);
		titleName.setOnClickListener(this);
		helpfulTip = (ImageView) findViewById(R.id.btn_car_band_ask_selector);
		helpfulTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindowHelp();
			}
		});
	}
	
	/**
	 * The help layout is inflated fresh on each tap, and its image view is passed as the anchor
	 * for showAtLocation.
	 */
	private void popwindowHelp() {
		LinearLayout contentView = getLayoutResoure();
		// get imageView from contentView:
		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.popupwindow_image);
		initialPopupWindow(getApplicationContext(), contentView, imageView,
				null);
	}

	private void initialPopupWindow(Context context, View contentView,
			View view, ViewGroup root) {
		// Both dimensions are FILL_PARENT, so the popup covers the window; CENTER with zero
		// offsets places it over the anchor view's window.
		popupWindow = new PoupWindowView(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setContentView(contentView);
		// Closes the popup window when touch outside.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Being focusable lets the popup take key presses, so back dismisses it before it reaches
		// the activity.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Tapping anywhere on the help content also dismisses it, since the content fills the
		// popup.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private LinearLayout getLayoutResoure() {
		// Inflated with a null parent, so the XML root's layout params are not applied; the popup
		// supplies its own size.
		return (LinearLayout) getLayoutInflater().inflate(
				R.layout.carnest_violation_bind_car_help, null);
	}

	private void bindingCar(String equipmentCode, String equipmentPhone,
			final String viId) {

		String s = StringUtils.removeAllSpace(equipmentPhone);
		new AddCarTask().bindingEquipment(equipmentCode, viId, s,
				new HttpBackListener() {

					@Override
					public void onSuccess(String result) {
						// The device is bound, so the shared flag is cleared and the vehicle is
						// selected next; the progress dialog stays up across both requests.
						AppContext.upDateCarList = false;
						choseCarRequest(viId);
					}

					@Override
					public void onFail(int statusCode, String data) {
						mDialog.dismiss();
						ErrorHintUtil.hintEnter(3, BindCarManage.this, statusCode,
								data);
					}
				});
	}

	private void choseCarRequest(String vihicleId){
		new VehicleControlTask().choseCar(vihicleId, new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				Toasttool.showToast(AppContext.context, "绑定成功");
				mDialog.dismiss();
				Intent intent = new Intent(BindCarManage.this,
						MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and finishes the activities
				// above it rather than stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			@Override
			public void onFail(int statusCode, String data) {
				mDialog.dismiss();
				ErrorHintUtil.hintEnter(4, BindCarManage.this, statusCode, data);
			}
		});
	}
	private void showRequestDialog() {
		// A previous dialog is dismissed first, so repeated taps never leave an earlier one
		// showing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在绑定车辆...");
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_img:
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			this.startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_activation:
			String equipmentCode = car_edit_imei.getText().toString();
			String equipmentPhone = car_edit_equipmentPhone.getText()
					.toString();
			// The checks run in order: network, code, phone. The first one that fails shows a
			// toast, and no dialog or request starts.
			if (Tools.isNetworkAvailable(this) == false) {
				Toasttool.showToast(this, "当前网络无连接");
				return;
			}
			if (StringUtils.isEmpty(equipmentCode)) {
				Toasttool.showToast(this, "请输入设备号");
				return;
			}
			if (StringUtils.isEmpty(equipmentPhone)) {
				Toasttool.showToast(this, "请输入设备电话");
				return;
			}
			showRequestDialog();
			equipmentPhone = StringUtils.removeAllSpace(equipmentPhone);
			// getStringExtra returns null when the viId extra is absent, and that null is what
			// gets passed on.
			bindingCar(equipmentCode, equipmentPhone,getIntent().getStringExtra("viId"));
			break;
		// This case has no break and falls into default, which only breaks, so the net effect is
		// finishing the screen.
		case R.id.TextView_title:
			this.finish();
		default:
			break;
		}
	}

	/**
	 * 根据设备号从服务器获取设备电话，成功后填入设备电话输入框
	 * @param equipmentCode
	 * @param vehicleId
	 */
		private void getSimCardNumber(String equipmentCode, String vehicleId) {
			// On success the raw result string goes into the phone field unchanged, replacing
			// anything the user typed.
			new CarMessageQueryTask().queryEquipmentCode(equipmentCode,
					vehicleId, new HttpBackListener() {
						@Override
						public void onSuccess(String result) {
							car_edit_equipmentPhone.setText(result);

						}

						@Override
						public void onFail(int statusCode, String data) {
							ErrorHintUtil.hintEnter(5, BindCarManage.this,
									statusCode, data);
						}
					});
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scan is the only activity started for a result here, so requestCode is not checked;
		// only RESULT_OK is handled.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getExtras().getString("result");
			// A result that is not exactly 15 characters leaves the code field unchanged and shows
			// a retry toast.
			if (scanResult.length() != 15) {
				Toasttool.showToast(this, "扫描失败，请重新扫描");
				return;
			}
			car_edit_imei.setText(scanResult);
		}
	}
}
