/*
 * Lets the user change their password. verify checks the three input fields in a fixed order and
 * shows a toast for the first check that fails. When every check passes, requestChangePassword
 * shows a progress dialog and sends the old and new passwords through LoginTask, together with the
 * user name stored under "userName" in the "UserAccount" preferences. On success the stored user
 * value is set to an empty string and the screen closes; on failure ErrorHintUtil shows the error
 * and the screen stays open.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.LoginTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.CharUtil;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.SheredPreferencesUtils;
import com.rendania.util.Toasttool;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TextView confirmChange;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.change_password);
		setTitle();
		init();
	}

	private void init() {
		// The dialog is created here but shown only when a request starts, and both listener paths
		// dismiss it.
		dialog = DialogFactory.creatRequestDialog(this, "正在修改...");
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		confirmChange = (TextView) findViewById(R.id.confirm_change);
		confirmChange.setOnClickListener(this);
	}

	private void setTitle() {
		TextView back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("修改密码");
		titleName.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_change:
			verify();
			break;
		case R.id.TextView_title:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run from top to bottom and only the first failing one shows a toast. For example,
	 * empty old and new fields report only the missing old password. The request is sent only when
	 * no branch matched.
	 */
	private void verify() {

		String oldPasswordStr = oldPassword.getText().toString();
		String newPasswordStr = newPassword.getText().toString();
		String confirmPasswordStr = confirmPassword.getText().toString();

		if (StringUtils.isEmpty(oldPasswordStr)) {
			Toasttool.showToast(AppContext.context, "请输入原来的密码");
		} else if (StringUtils.isEmpty(newPasswordStr)) {
			Toasttool.showToast(AppContext.context, "请输入新密码");
		} else if (!StringUtils.isEquals(newPasswordStr, confirmPasswordStr)) {
			Toasttool.showToast(AppContext.context, "两次新密码输入不一致");
		}
		// 判断密码是不是包含有中文之类的非法字符
		else if (checkChinese(oldPasswordStr) || checkChinese(newPasswordStr)
				|| checkChinese(confirmPasswordStr)) {
			Toasttool.showToast(AppContext.context, "包含非法字符，请重新输入");
		} else if (!StringUtils.isLength(newPasswordStr)) {
			Toasttool.showToast(AppContext.context, "新的密码长度不符合");
		} else if (StringUtils.isEquals(oldPasswordStr, newPasswordStr)) {
			Toasttool.showToast(AppContext.context, "原密码和新密码不能设为一样，请重试！");
		} else if (confirmPasswordStr.length() < 6 && confirmPasswordStr
				.length() > 16) {
			Toasttool.showToast(AppContext.context, "密码由6-16位英文字母，数字组成");
		} else {
			requestChangePassword();
		}
	}

	/**
	 * Every character is scanned, even after a match; the method returns true if
	 * CharUtil.isChinese accepts any single character, and false for an empty string.
	 */
	private boolean checkChinese(String checkStr) {
		boolean isChinese = false;

		for (int i = 0; i < checkStr.length(); i++) {
			char c = checkStr.charAt(i);
			if (CharUtil.isChinese(c)) // 判断是否是中文字符
			{
				isChinese = true;
			}
		}
		return isChinese;
	}

	private void requestChangePassword() {

		dialog.show();

		LoginTask loginTask = new LoginTask();
		// The field values are read again here; nothing changes them between verify and this call,
		// so they are the same strings that were checked.
		loginTask.changePassword(oldPassword.getText().toString(), newPassword
				.getText().toString(),
				new SheredPreferencesUtils("UserAccount")
						.getSharedPreferencesString("userName"),
				new HttpBackListener() {

					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						Toasttool.showToast(ChangePasswordActivity.this,
								"密码修改成功，下次登录请使用新密码");
						// This runs only after the server reports success; it writes an empty
						// string through setSharedPreferencesUser before the screen closes.
						new SheredPreferencesUtils("UserAccount")
								.setSharedPreferencesUser("");
						finish();
					}

					@Override
					public void onFail(int statusCode, String data) {
						dialog.dismiss();
						// The dialog is dismissed first and the screen stays open, so the user can
						// correct the input and try again.
						ErrorHintUtil.hintEnter(10,
								ChangePasswordActivity.this, statusCode, data);
					}
				});
	}
}
