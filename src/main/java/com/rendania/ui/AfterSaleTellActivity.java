/*
 * Fetches an after-sales phone number from the server into a text view and offers to call it. The
 * call button opens a yes/no dialog, and yes dials whatever number the text view holds at that
 * moment.
 */
package com.rendania.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSaleTellActivity extends BaseActivity {
	private TextView back, titleName;
	private TextView afterSaleNumber;
	private ViewGroup view;
	private ImageView call_phone_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.after_sale_activity);
		init();
		// Runs after init because the success callback writes into afterSaleNumber, which init
		// looks up.
		queryAfterSaleNumber();
	}

	private void init() {
		afterSaleNumber = (TextView) findViewById(R.id.after_sale_number);
		view = (ViewGroup) findViewById(R.id.title_bar);
		back = (TextView) findViewById(R.id.TextView_title);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("售后电话");
		titleName.setVisibility(View.VISIBLE);

		call_phone_btn = (ImageView) findViewById(R.id.call_phone_btn);
		call_phone_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AfterSaleTellActivity.this.finish();
			}
		});
	}

	/**
	 * 售后电话
	 */
	private void queryAfterSaleNumber() {
		// The reply is parsed as a JSON object whose configContent string becomes the number. A
		// parse error only prints the stack trace, and onFail does nothing, so in either case the
		// view keeps what it showed before.
		new VehicleControlTask().oneTouchCalling(new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					afterSaleNumber.setText(object.getString("configContent"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, String data) {
			}
		});
	}

	private void showDialog() {
		new AlertDialog.Builder(this).setMessage("是否拨打售后电话？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The number is read from the view at tap time, so tapping before the
						// request returns dials whatever text the view holds then.
						String string_phoneNum = AfterSaleTellActivity.this.afterSaleNumber
								.getText().toString();
						// ACTION_CALL places the call directly, without the dialer, and needs the
						// CALL_PHONE permission. From Android 6 the user grants it at run time, so
						// until then it is asked for instead, and the next "是" calls.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AfterSaleTellActivity.this.checkSelfPermission(
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							AfterSaleTellActivity.this.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
							return;
						}
						// The URI is tel: plus the raw view text; Uri.parse does no validation, so
						// an empty view yields a bare tel: URI.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + string_phoneNum));
						AfterSaleTellActivity.this.startActivity(intent);
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					// Does nothing itself; AlertDialog dismisses on any button press.
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}
}
