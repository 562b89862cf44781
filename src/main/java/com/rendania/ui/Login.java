/*
 * Login screen. It pre-fills the account name from an intent extra or the saved account, then
 * checks input and connectivity before sending the name, password and device IMEI through
 * LoginTask. Before sending, it makes sure a push registration id is cached. On success it stores
 * the token and account, resets gesture-lock settings if the user came from a forgotten gesture,
 * and opens MainActivity. Each resume clears other activities and shows at most one pending
 * notice: session expiry first, otherwise a maintenance message. A Bluetooth control entry is
 * offered only while a stored use count remains.
 */
package com.rendania.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.LoginTask;
import com.rendania.gesture.util.L;
import com.rendania.gesture.util.SPUtils;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ExampleUtil;
import com.rendania.util.HintAlertDialog;
import com.rendania.util.SheredPreferencesUtils;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;
import com.rendania.util.UpdatePop;
import com.mh.library.utils.AppManager;

public class Login extends Activity implements View.OnClickListener {

	private TextView btnLogin;
	private EditText userNameText, textPasswd;
	private TextView registbtn;
	private TextView updatepassbtn;
	Intent intent;
	private Boolean isForgetGesture = false;

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";
	private TextView tv_ble_control;
	private Dialog mDialog = null;
	String imei;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logoin);
		initView();
		initDetectionNetwor();
		// 获取imei
		imei = ExampleUtil.getImei(this, "");
	}

	/**
	 * 
	 * 检测网络：已联网则检查软件版本更新，未联网则提示检查网络
	 * 
	 */
	private void initDetectionNetwor() {

		if (Tools.isNetworkAvailable(this)) {
			new UpdatePop().updataExamine(this, null);
		} else {
			Tools.checkNetwork(this);
		}

	}

	private void initView() {
		userNameText = (EditText) findViewById(R.id.UserName);

		// Read up front, but used only when the intent carries no "userName" extra; an extra
		// always takes priority.
		String sheredUserName = new SheredPreferencesUtils("UserAccount").getSharedPreferencesString("userName");

		String userName = getIntent().getStringExtra("userName");
		if (!StringUtils.isEmpty(userName)) {
			userNameText.setText(userName);
		}

		else {
			if (!StringUtils.isEmpty(sheredUserName)) {
				userNameText.setText(sheredUserName);
				// The forgot-gesture flag is only read when the name comes from saved preferences.
				// When set, the name field is locked, so the login must use the same account.
				isForgetGesture = (Boolean) SPUtils.get(AppContext.context, "isForgetGesture", false);
				if (isForgetGesture) {
					userNameText.setEnabled(false);
				}
			}

		}
		textPasswd = (EditText) findViewById(R.id.textPasswd);
		btnLogin = (TextView) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
		registbtn = (TextView) findViewById(R.id.registbtn);
		registbtn.setOnClickListener(this);
		updatepassbtn = (TextView) findViewById(R.id.updatepassbtn);
		updatepassbtn.setOnClickListener(this);
		tv_ble_control = (TextView) findViewById(R.id.tv_ble_control);
		tv_ble_control.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppContext.upDateCarList = false;
		AppManager.getAppManager().finishAllActivity();// 移除所有Activity
		// The expiry flag is reset as soon as it is read, so the notice appears once; while it is
		// set, any maintenance message waits for a later resume.
		boolean isAuthenticationFailure = (Boolean) SPUtils.get(AppContext.context, "isAuthenticationFailure", false);

		if (isAuthenticationFailure) {
			SPUtils.put(AppContext.context, "isAuthenticationFailure", false);
			HintAlertDialog.showAlertDialog(Login.this, "提示", "登录信息已过期,请重新登录", "我知道了", null, null, null);

		} else {
			if (!StringUtils.isEmpty(AppContext.maintenanceMessage)) {
				new AlertDialog.Builder(Login.this).setTitle("系统消息").setMessage(AppContext.maintenanceMessage)
						.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).show();

				// Cleared after showing, so the same maintenance text is not shown again on the
				// next resume.
				AppContext.maintenanceMessage = null;
			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			// 登录校验
			submit();
			break;
		case R.id.updatepassbtn:
			intent = new Intent(Login.this, ForgetPasswordOrName.class);
			startActivity(intent);
			break;
		case R.id.registbtn:
			intent = new Intent(Login.this, RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_ble_control:
			// A stored count below 1, including the default 0 when nothing is saved, shows the
			// notice instead of opening BLEActivity.
			int useSum = (Integer) SPUtils.get(AppContext.context, Constants.BLEUSECOUNT, 0);// 控车次数
			if (useSum < 1) {// 次数用完或初次安装APP
				new AlertDialog.Builder(Login.this).setMessage("蓝牙控车功能使用次数已达10次或初次安装APP暂未登录，请登录APP，APP将根据设备服务到期时间自动重置次数")
						.setPositiveButton("确定", null).show();
			} else {
				intent = new Intent(Login.this, BLEActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 确认登录
	 */
	private void submit() {
		final String userName = userNameText.getText().toString();
		final String password = textPasswd.getText().toString();

		if (userName.length() == 0 || password.length() == 0) {
			Toasttool.showToast(Login.this, "亲！帐号或密码不能为空哦");
			return;
		} else {

			if (!Tools.isNetworkAvailable(Login.this)) {
				Toasttool.showToast(Login.this, "当前网络无连接");
				return;
			} else {
				// Rejects a name that changes when spaces are removed, so "ab c" is refused while
				// "abc" passes.
				if (!userName.equals(StringUtils.removeAllSpace(userName))) {
					Toasttool.showToast(Login.this, "帐号中存在空格 请重新输入");
					return;
				}
				// The progress dialog is shown before the request, and both callbacks dismiss it.
				showRequestDialog();
				AppContext.loginStatus = true;
				// Uses the cached push registration id; when none is cached, it asks JPush for one
				// and saves it for later logins.
				String registerId = (String) SPUtils.get(AppContext.context, "registerId", "");
				AppContext.registerId = registerId;
				//判断是否获取到registerId
				if (StringUtils.isEmpty(registerId)) {
					AppContext.registerId = JPushInterface.getRegistrationID(AppContext.context);
					SPUtils.put(AppContext.context, "registerId", AppContext.registerId);
				}

				LoginTask loginTask = new LoginTask();
				loginTask.login(userName, password, imei, new HttpBackListener() {

					@Override
					public void onSuccess(String token) {
						mDialog.dismiss();
						// The success payload string itself is stored as the session token.
						AppContext.mToken = token;
						// 存储成功登录后的 用戶名密碼
						SheredPreferencesUtils sp = new SheredPreferencesUtils("UserAccount");
						// Saved under "UserAccount", the same store initView reads the name from
						// on the next visit.
						sp.setSharedPreferencesUser(userName, password);

						SPUtils.put(AppContext.context, "username", userName);

						// After a forgotten gesture, the gesture password, its switch and the flag
						// itself are reset, so the user starts without a gesture lock.
						if (isForgetGesture) {
							SPUtils.put(AppContext.context, "isSetGesturePassWord", false);
							SPUtils.put(AppContext.context, "isSwitchStatus", false);
							SPUtils.put(AppContext.context, "gesturePsd", "");
							SPUtils.put(AppContext.context, "isForgetGesture", false);
						}
						intent = new Intent(Login.this, MainActivity.class);
						startActivity(intent);
						// Finishing here keeps Back in MainActivity from returning to the login
						// form.
						finish();
					}

					@Override
					public void onFail(int statusCode, String data) {
						L.d("密码错误", data + "   " + statusCode);
						mDialog.dismiss();
						ErrorHintUtil.hintEnter(0, Login.this, statusCode, data);
					}
				});
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels queued network requests tagged "abcGet" when the screen leaves view.
		AppContext.getHttpQueues().cancelAll("abcGet");
	}

	/**
	 * 显示加载等待提示圈
	 */
	private void showRequestDialog() {
		// Dismisses any earlier dialog first, so repeated taps on login do not stack several
		// spinners.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(Login.this, "正在验证账号");
		mDialog.show();
	}

}
