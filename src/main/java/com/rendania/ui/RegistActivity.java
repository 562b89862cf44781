/*
 * Registration screen in which the phone number typed into the name field serves as the account
 * name, alongside a password entered twice and an SMS code, all submitted through RegistTask. The
 * get-code button starts disabled. It is enabled only after the name field loses focus, the server
 * name check succeeds and the text passes StringUtils.isPhoneNumber. Tapping it re-checks the
 * number, asks the server whether the phone is usable and, if so, requests an SMS code and starts
 * a countdown on the button. Submitting runs local checks in a fixed order, shows a progress
 * dialog and on success opens Login. Requests tagged "RegistTask" are cancelled in onStop.
 */
package com.rendania.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.RegistTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.CharUtil;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ExampleUtil;
import com.rendania.util.MyCountTimer;
import com.rendania.util.ToastUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;

@SuppressLint("NewApi")
public class RegistActivity extends Activity implements View.OnClickListener
{

	private static final String TAG = "RegistActivity================";
	String email;
	String passwd, passwd2;
	/**
	 * These form fields hold the values read by the most recent checkAndRegister, getCode or
	 * checkUserName call, not live view contents.
	 */
	String register_phone_code;
	String register_username;
	/**
	 * Filled from register_name, the same view as the user name, in both getCode and
	 * checkAndRegister.
	 */
	String str_phone;
	AppContext appContext;
	
	/**
	 * Static, so it refers to the checkbox of the most recently created instance; it is checked by
	 * default and must still be checked before submission.
	 */
	public static CheckBox userAgreementCheckBox;
	private TextView back;
	private TextView titleName;
	private EditText register_name;
	private EditText register_password;
	private EditText register_password_again;
	private EditText register_code;
	private TextView register_getcode,registerbtn, register_textview_protocol;

	final int MAX_LENGTH = 16;
    int Rest_Length = MAX_LENGTH;
    /**
     * Null until the first submission passes validation; showRequestDialog replaces it, and the
     * network-failure branch and both registration callbacks dismiss it.
     */
    private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regist_zc);
		
		// initView must run first, because the listeners and checks elsewhere dereference the
		// views it looks up.
		initView();
		initData();
	}

	

	/**
	 * 验证用户名是否被注册
	 */
	private void volleyGetJsonObjectUsername(final String register_username)
	{
		if (!Tools.isNetworkAvailable(this))
		{
			Toasttool.showToast(this, "当前网络无连接");
		}
		else
		{
			new RegistTask().comfirmUserNameIsUsed(register_username, new HttpBackListener()
			{		
				@Override
				public void onSuccess(String result)
				{
					// The server response is not inspected; the button state depends only on the
					// local format check, so "12345" shows the format toast and leaves the button
					// disabled.
					if(StringUtils.isPhoneNumber(register_username)==false){
						Toasttool.showToast(RegistActivity.this, "手机号码格式输入不正确");
						register_getcode .setBackgroundResource(R.drawable.logo_cold_press);
						register_getcode.setTextColor(getResources().getColor(R.color.guide_color));
						register_getcode.setEnabled(false);
					}else{
						register_getcode .setBackgroundResource(R.drawable.logo_cold);
						register_getcode.setTextColor(getResources().getColor(R.color.lightyello));
						register_getcode.setEnabled(true);
					}
				}

				@Override
				public void onFail(int statusCode, String data)
				{
					// Each request reports failure to ErrorHintUtil with its own code (42 name, 43
					// email, 44 phone, 45 SMS, 46 registration); the button state is left
					// unchanged.
					ErrorHintUtil.hintEnter(42, RegistActivity.this, statusCode, data);
				}
			});
		}
	}

	/**
	 * 验证用户邮箱是否被占用
	 * 
	 * @param emile
	 */
	private void volleyGetJsonObjectUserEmail(String emile)
	{
		if (!Tools.isNetworkAvailable(this))
		{
			Toasttool.showToast(this, "当前网络无连接");
		}
		else
		{
			new RegistTask().comfirmUserEmailIsUsed(emile, new HttpBackListener()
			{
				
				@Override
				public void onSuccess(String result)
				{
					Log.i(TAG, result+"恭喜你，此邮箱可以使用");
				}
				
				@Override
				public void onFail(int statusCode, String data)
				{
					ErrorHintUtil.hintEnter(43, RegistActivity.this, statusCode, data);
				}
			});
		}
	}

	/**
	 * 验证手机号是否可用
	 * 
	 * @param register_phone
	 */
	private void volleyGetJsonObjectPhone(final String register_phone)
	{
		if (!Tools.isNetworkAvailable(this))
		{
			Toasttool.showToast(this, "当前网络无连接");
		}
		else
		{
			new RegistTask().comfirmPhoneIsUsed(register_phone, new HttpBackListener()
			{
				
				@Override
				public void onSuccess(String result)
				{
					Log.i(TAG, result);
					// The SMS request is chained here, so a code is asked for only after the phone
					// check succeeds.
					getSmscode(register_phone);
				}
				
				@Override
				public void onFail(int statusCode, String data)
				{
					ErrorHintUtil.hintEnter(44, RegistActivity.this, statusCode, data);
				}
			});
		}
	}

	private void getSmscode(String register_phone)
	{
		// No network check of its own; it is reached only from volleyGetJsonObjectPhone, which has
		// already checked.
		new RegistTask().getSmsCode(register_phone, "1", new HttpBackListener()
		{
			
			@Override
			public void onSuccess(String result)
			{
				Log.i(TAG, result);
				// A new timer is created for each successful SMS request and is given the button
				// and two ARGB colour values.
				MyCountTimer timeCount = new MyCountTimer(register_getcode,0xFFF30008,0xFF969696);
				timeCount.start();
			}
			
			@Override
			public void onFail(int statusCode, String data)
			{
				ErrorHintUtil.hintEnter(45, RegistActivity.this, statusCode, data);
			}
		});
	}

	

	@Override
	protected void onStop()
	{
		super.onStop();
		// Cancels every request in the shared queue tagged "RegistTask" once this screen stops.
		AppContext.getHttpQueues().cancelAll("RegistTask");
	}

	private void initView()
	{
		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.kszc);
		titleName.setVisibility(View.VISIBLE);
		Log.i("RegistActivity-initView", "1");
		register_textview_protocol = (TextView) findViewById(R.id.register_textview_protocol);
		register_textview_protocol.setOnClickListener(this);
		registerbtn = (TextView) findViewById(R.id.registerbtn);
		registerbtn.setOnClickListener(this);
		register_getcode = (TextView) findViewById(R.id.register_getcode);
		register_getcode.setOnClickListener(this);
		register_name = (EditText) findViewById(R.id.register_name);
		register_password = (EditText) findViewById(R.id.register_password);
		register_password_again = (EditText) findViewById(R.id.register_password_again);
		register_code = (EditText) findViewById(R.id.register_code);
		// Only the name field gets this listener, so losing focus there is what triggers the name
		// check.
		register_name.setOnFocusChangeListener(new EditUsernameFocus());
		userAgreementCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		userAgreementCheckBox.setChecked(true);
		// The get-code button starts disabled with the pressed background until a number passes
		// the checks in volleyGetJsonObjectUsername.
		register_getcode .setBackgroundResource(R.drawable.logo_cold_press);
		register_getcode.setTextColor(getResources().getColor(R.color.guide_color));
		register_getcode.setEnabled(false);
	}

	/**
	 * Acts only when focus is lost, dispatching on the view id.
	 */
	class EditUsernameFocus implements View.OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{

			if (!hasFocus)
			{

				switch (v.getId())
				{
				case R.id.register_emile:
					checkUserEmail();
					break;
				case R.id.register_name:
					
					checkUserName();
					break;
				case R.id.register_phone:
					if(StringUtils.isPhoneNumber(str_phone)==false){
						register_getcode .setBackgroundResource(R.drawable.logo_cold_press);
						register_getcode.setTextColor(getResources().getColor(R.color.guide_color));
						register_getcode.setEnabled(false);
					}else{
						register_getcode .setBackgroundResource(R.drawable.logo_cold);
						register_getcode.setTextColor(getResources().getColor(R.color.lightyello));
						register_getcode.setEnabled(true);
					}
					break;
				default:
					break;
				}

			}
		}

	}

	private void checkUserName()
	{
		
		register_username = register_name.getText().toString();
		Log.i(TAG, register_username);
		volleyGetJsonObjectUsername(register_username);
	}

	private void checkUserEmail()
	{
		
		if (!StringUtils.isEmail(email))
		{
			ToastUtil.showMessage(AppContext.context,
					"输入不的不是一个合法的邮箱地址");
		}
		else
		{
			volleyGetJsonObjectUserEmail(email);
		}

	}

	private void initData()
	{
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.register_getcode:
			getCode();
			break;
		case R.id.register_textview_protocol:
			Intent intent = new Intent(this, TermsServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.registerbtn:
			checkAndRegister();
			break;
		case R.id.TextView_title:
			finish();
			break;
		default:
			break;
		}

		
	}

	private void checkAndRegister()
	{
		
		// Every field is re-read from its view on each tap, so edits made after an earlier failed
		// attempt are picked up.
		register_username = register_name.getText().toString();
		passwd = register_password.getText().toString();
		passwd2 = register_password_again.getText().toString();
		str_phone = register_name.getText().toString();
		register_phone_code = register_code.getText().toString();
		Log.i(TAG, register_username + str_phone);
		// Rules run in order: no empty field, name 6–16 chars, password 6–16 chars, no Chinese
		// character in the name or either password, no spaces in the name, agreement checked,
		// passwords equal; only the first failure shows a toast. Example: name "abc" with every
		// field filled stops at the length rule, and the passwords are never compared.
		if ((register_username.equals(""))
				|| (register_phone_code.equals("") || (passwd.equals(""))
						|| str_phone.equals("") || passwd2.equals("")))
		{
			
			Toasttool.showToast(this, "亲！输入项是不能为空的哦");
		}
		else if (register_username.length() < 6
				|| register_username.length() > 16)
		{
			
			Toasttool.showToast(this, "帐号   请输入6~16位字符，区分大小写");
		}
		else if (passwd.length() < 6 || passwd.length() > 16)
		{
			
			Toasttool.showToast(this, "密码   请输入6~16位字符");
		}
		else if (checkChinese(register_username) || checkChinese(passwd)
				|| checkChinese(passwd2))
		{
			
			Toasttool.showToast(AppContext.context, "包含非法字符，请重新输入");
		}
		else if (!register_username.equals(StringUtils.removeAllSpace(register_username)))
		{
			
			Toasttool.showToast(AppContext.context, "用户名中存在空格，请重新输入");
		}
		else if (!userAgreementCheckBox.isChecked())
		{
			
			Toasttool.showToast(AppContext.context, "请同意用户协议");
		}
		else if (passwd.equals(passwd2))
		{
			// The dialog is shown before the network check, so every later branch must dismiss it.
			showRequestDialog();
			
			if (!Tools.isNetworkAvailable(this))
			{
				mDialog.dismiss();
				Toasttool.showToast(this, "当前网络无连接");
			}
			else
			{
				// Sends the name, the phone (the same text), the fixed strings "noEmail" and "1",
				// the password, the SMS code and the value of ExampleUtil.getImei.
				new RegistTask().getRegistUser(register_username, str_phone, "noEmail", passwd, register_phone_code, "1", ExampleUtil.getImei(this, ""), new HttpBackListener()
				{
					
					
					@Override
					public void onSuccess(String result)
					{
						Log.i(TAG, result);
						
						// Dismisses the dialog only if it is still showing.
						if(mDialog.isShowing())
						{
							mDialog.dismiss();
						}
						Toasttool.showToast(RegistActivity.this, "恭喜你注册成功");
						Intent in = new Intent();
						in.setClass(RegistActivity.this, Login.class);
						// Hands the registered name to Login under the extra "userName", then
						// finishes so this screen leaves the back stack.
						in.putExtra("userName", register_username);
						RegistActivity.this.startActivity(in);
						RegistActivity.this.finish();
					}
					
					@Override
					public void onFail(int statusCode, String data)
					{
						Log.i(TAG, ""+statusCode);
						
						if(mDialog.isShowing())
					    {
					        mDialog.dismiss();
					    }
						ErrorHintUtil.hintEnter(46, RegistActivity.this, statusCode, data);
						
					}
				});
			}
			
		}
		else
		{
			
			Toasttool.showToast(this, "亲！您两次输入的密码不相同哦");

		}

	}

	/**
	 * Returns true if any character satisfies CharUtil.isChinese; an empty string gives false, and
	 * the loop scans the whole string without stopping early.
	 */
	private boolean checkChinese(String checkStr)
	{

		boolean isChinese = false;
		for (int i = 0; i < checkStr.length(); i++)
		{
			char c = checkStr.charAt(i);
			if (CharUtil.isChinese(c))
			{
				isChinese = true;
			}
		}
		return isChinese;
	}

	private void showRequestDialog()
	{
		// Any earlier dialog is dismissed and dropped first, so repeated submissions never leave
		// two dialogs showing.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在注册中...");
		mDialog.show();
	}

	/**
	 * An invalid number only shows a toast; nothing is sent and the button state is left as it is.
	 */
	private void getCode()
	{
		str_phone = register_name.getText().toString();
		Log.i(TAG, str_phone);
		if (StringUtils.isPhoneNumber(str_phone) == false)
        {
			Toasttool.showToast(this, "手机号码格式输入不正确");
		}
		else
		{
			volleyGetJsonObjectPhone(str_phone);
		}

	}

}
