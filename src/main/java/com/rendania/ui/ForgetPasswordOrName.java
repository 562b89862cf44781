/*
 * Lets a user recover an account through a phone number or email: a verification code is requested
 * for that address, then the code, and for a password reset a new password typed twice, is
 * submitted to the server. Focus-loss listeners give early feedback and enable the code button
 * only after the address field holds a valid phone number or email. commitFindMessage repeats
 * every check before valFindPassWordOrUser sends the request. Both network calls share the dialog
 * field for their progress indicator and the findWayType field, "0" for phone and "1" for email,
 * which is set from the input just before each request.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.ForgetPasswordOrNameTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.MyCountTimer;
import com.rendania.util.Toasttool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名、密码找回界面
 */
public class ForgetPasswordOrName extends Activity  implements View.OnClickListener{

	
	/**
	 * Title-bar view that acts as the back control; tapping it finishes the activity.
	 */
	private TextView back;

	private TextView titleName;
	// 获取验证码
	private Button sendRegisterCode;
	// 请输入手机号/邮箱地址
	private EditText phoneOrMail;
	// 请输入验证码
	private EditText verifyCode;
	// 请输入密码
	private EditText password;
	// 再次输入密码
	private EditText againPassword;
	// 完成
	private Button done;

	// 注册的邮箱或者手机号码
	private String registerPhoneOrMail;
	/**
	 * Holds the address read on focus loss, kept apart from registerPhoneOrMail, which is only set
	 * when a request is about to be made.
	 */
	private String tempRegisterPhoneOrMail;
	// 通过邮箱方式找回还是通过手机号方式找回
	private String findWayType;
	/**
	 * Passed to the server with the submit request; it starts as "0" and is not reassigned in this
	 * class, so commitFindMessage runs the new-password checks and a successful submit finishes
	 * the screen.
	 */
	private String findType = "0";

	// 验证码
	private String registerCode;
	// 用户注册的密码
	private String registerPassword;
	// 用户注册的再次输入密码
	private String registerAgainPassword;

	/**
	 * Shared by both requests: each callback dismisses whatever dialog this field points to when
	 * it runs.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_user_pws_or_name);
		initView();
		initListener();
	}

	private void initListener() {
		// 注册手机号/邮箱地址监听
		phoneOrMail.setOnFocusChangeListener(new EditUsernameFocus());
		// 密码监听
		password.setOnFocusChangeListener(new EditUsernameFocus());
		// 再次密码监听
		againPassword.setOnFocusChangeListener(new EditUsernameFocus());

		sendRegisterCode.setOnClickListener(this);
		done.setOnClickListener(this);
	}

	private void initView() {

		back =(TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		titleName =(TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("找回密码");
		titleName.setVisibility(View.VISIBLE);
		
		// 获取验证码
		sendRegisterCode = (Button) findViewById(R.id.btn_forget_user_pws_or_name_register_code);
		sendRegisterCode.setBackgroundResource(R.drawable.logo_cold_press);
		sendRegisterCode.setTextColor(getResources().getColor(R.color.guide_color));
		// The code button starts greyed out and disabled; only verifyEmailOrPhone, run when the
		// address field loses focus with a valid phone number or email, turns it on.
		sendRegisterCode.setEnabled(false);
		// 请输入手机号/邮箱地址
		phoneOrMail = (EditText) findViewById(R.id.et_forget_user_pws_or_name_phone_number_or_email);
		// 请输入验证码
		verifyCode = (EditText) findViewById(R.id.et_forget_user_pws_or_name_verification_code);
		// 密码
		password = (EditText) findViewById(R.id.et_forget_user_pws_or_name_pws);
		// 再次密码
		againPassword = (EditText) findViewById(R.id.et_forget_user_pws_or_name_again_pws);
		// 完成
		done = (Button) findViewById(R.id.btn_forget_user_pws_or_name_done);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_forget_user_pws_or_name_register_code:
			// Read again at click time because the text may have changed since the field lost
			// focus; sendVerifyCode sends this value.
			registerPhoneOrMail = phoneOrMail.getText().toString();
			
			// 邮箱或手机号判断
            if (StringUtils.isEmail(registerPhoneOrMail)|| StringUtils.isPhoneNumber(registerPhoneOrMail)) {
                // sendVerifyCode() shows this dialog again and dismisses it in both callbacks, so it
                // must be created before that call.
                dialog = DialogFactory.creatRequestDialog(ForgetPasswordOrName.this, "正在获取验证码 ");
                dialog.show();

                // Phone is tested first, so input accepted by both checks is sent as type "0".
                if (StringUtils.isPhoneNumber(registerPhoneOrMail)) {
                    findWayType = "0";
                } else if (StringUtils.isEmail(registerPhoneOrMail)) {
                    findWayType = "1";
                }
                sendVerifyCode();
            } else {
                Toasttool.showToast(AppContext.context, "请输入正确的邮箱或手机号");
            }			
			break;
		case R.id.btn_forget_user_pws_or_name_done:
			commitFindMessage();
			break;
		}
	}

	// 验证码发送
	private void sendVerifyCode() {
         dialog.show();
		new ForgetPasswordOrNameTask().sendFindPassWordOrUserSmsCode(
				registerPhoneOrMail, findWayType, new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						Toasttool.showToast(AppContext.context, "验证码已发送  请注意查收");
						// Starts the countdown on the code button once the code is sent; the two
						// colour values are passed straight to MyCountTimer.
						MyCountTimer timeCount = new MyCountTimer(sendRegisterCode,
								0xfff30008, 0xff969696);
						timeCount.start();
						dialog.dismiss();
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						dialog.dismiss();
						// Passes the server error number and message to ErrorHintUtil along with
						// the fixed code 21 used for this request.
						ErrorHintUtil.hintEnter(21, ForgetPasswordOrName.this, errorNo, strMsg);
					}
				});
	}

	/**
	 * 判断邮箱或者手机号
	 */
	private void verifyEmailOrPhone() {
		tempRegisterPhoneOrMail =phoneOrMail.getText().toString();
		// Unlike onClick, email is tested before phone here. Invalid input greys out and disables
		// the code button again and returns early, so the button cannot be pressed until the field
		// holds a valid address.
		if (StringUtils.isEmail(tempRegisterPhoneOrMail)) {
			findWayType = "1";
		} else if(StringUtils.isPhoneNumber(tempRegisterPhoneOrMail)){
			findWayType = "0";
		}else{
		    sendRegisterCode.setBackgroundResource(R.drawable.logo_cold_press);
		    sendRegisterCode.setTextColor(getResources().getColor(R.color.guide_color));
		    sendRegisterCode.setEnabled(false);
		    Toasttool.showToast(AppContext.context, "请输入正确的邮箱或手机号");
		    return;
		}
		sendRegisterCode.setBackgroundResource(R.drawable.logo_cold);
        sendRegisterCode.setTextColor(getResources().getColor(R.color.lightyello));
        sendRegisterCode.setEnabled(true);
	}

	/**
	 * 判断两次输入密码是否一致
	 */
	private void verifyPassword() {
		// 判断两次输入密码是否一致
		if (!StringUtils.isEmpty(password.getText().toString())) {
			// Only warns and blocks nothing, because commitFindMessage compares the two passwords
			// again before submitting; no message appears while the first password is empty.
			if (!StringUtils.isEquals(againPassword.getText().toString(),
					password.getText().toString())) {
				Toasttool.showToast(AppContext.context,"两次输入的密码不一致请重新输入");
			}
		}
	}

	// 判断用户注册的输入项是否合格 合格后提交后台
	private void commitFindMessage() {
		// 获取注册用户界面输入信息
		registerCode = verifyCode.getText().toString();
		// All four fields are re-read on submit so validation uses the current text, not values
		// seen by the focus listeners.
		registerPassword = password.getText().toString();
		registerPhoneOrMail = phoneOrMail.getText().toString();
		registerAgainPassword = againPassword.getText().toString();
		if (StringUtils.isEmail(registerPhoneOrMail)
				|| StringUtils.isPhoneNumber(registerPhoneOrMail)) {
			if (!StringUtils.isEmpty(verifyCode.getText().toString())) {
				if (StringUtils.isPhoneNumber(registerPhoneOrMail)) {
					findWayType = "0";
				} else if (StringUtils.isEmail(registerPhoneOrMail)) {
					findWayType = "1";
				}
				if (StringUtils.isEquals(findType, "0")) {
					if (!StringUtils.isEmpty(registerPassword)
							&& !StringUtils.isEmpty(registerAgainPassword)) {
						// Accepts lengths 6 to 16 inclusive: a 5-character password shows the
						// length toast, 16 characters passes on to the match and character checks,
						// and 17 is rejected.
						if (registerPassword.length() < 6
								|| registerPassword.length() > 16) {
							Toasttool.showToast(AppContext.context,"请输入6~16位的新密码");
						} else {
							if (!StringUtils.isEquals(registerPassword,
									registerAgainPassword)) {
								Toasttool.showToast(AppContext.context,
										"两次输入的密码不一致请重新输入");
							} else {
								
								if (!StringUtils
										.isPsw(registerPassword)) {
									Toasttool.showToast(
											AppContext.context, "包含非法字符，请重新输入");
								}else {
									valFindPassWordOrUser();
								}
							}
						}
					} else {
						Toasttool.showToast(AppContext.context, "输入项不能为空");
					}
				} else {
					// Any other findType skips the password checks and submits with the address
					// and code only.
					valFindPassWordOrUser();
				}
			} else {
				Toasttool.showToast(AppContext.context, "验证码不能为空");
			}
		} else {
			Toasttool.showToast(AppContext.context, "请输入正确的邮箱或手机号");
		}
	}

	private void valFindPassWordOrUser() {
		dialog = DialogFactory.creatRequestDialog(ForgetPasswordOrName.this,
				"正在提交信息 ");
		dialog.show();
		new ForgetPasswordOrNameTask().valFindPassWordOrUser(
				registerPhoneOrMail, findWayType, registerCode,
				registerPassword, findType, new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						if (StringUtils.isEquals(findType, "0")) {
							Toasttool.showToast(AppContext.context, "修改密码成功");
							ForgetPasswordOrName.this.finish();
						} else {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// The user name is read from the response's "error" field and
								// shown in the dialog; the same value is handed on to Login.
								String userName = jsonObject
										.getString("error");
								showDialog("您的用户名是：" + userName + ",请妥善保管。",
										jsonObject.getString("error"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					private void showDialog(String msg, final String name) {
						// Reassigns the shared dialog field to this alert, replacing the progress
						// dialog dismissed above.
						dialog = new AlertDialog.Builder(
								ForgetPasswordOrName.this)
								.setTitle("用户名")
								.setMessage(msg)
								.setPositiveButton(
										"我知道了",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dlg, int which) {
												Intent intent = new Intent(
														ForgetPasswordOrName.this,
														Login.class);
												// Login receives the recovered name under the
												// "userName" extra, and this screen finishes so it
												// is not left on the back stack.
												intent.putExtra("userName",
														name);
												startActivity(intent);
												ForgetPasswordOrName.this
														.finish();
											}
										}).show();
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						dialog.dismiss();
						// Same error helper as the code request, with 22 in place of 21.
						ErrorHintUtil.hintEnter(22, ForgetPasswordOrName.this, errorNo, strMsg);
					}
				});

	}

	// 输入框失去焦点监听
	class EditUsernameFocus implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Checks run only when a field loses focus, so feedback comes after leaving a field
			// rather than on every keystroke.
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.et_forget_user_pws_or_name_phone_number_or_email:
					verifyEmailOrPhone();
					break;
				case R.id.et_forget_user_pws_or_name_pws:
					if (!StringUtils.isEmpty(password.getText().toString())) {
						// Uses <= 5 rather than < 6, the same bounds as commitFindMessage: lengths
						// 6 to 16 pass silently, and an empty field is skipped entirely.
						if (password.getText().toString().length() <= 5
								|| password.getText().toString().length() > 16) {
							Toasttool.showToast(AppContext.context, "请输入 6-16位的新密码");
						}
					}
					break;
				case R.id.et_forget_user_pws_or_name_again_pws:
					verifyPassword();
					break;
				default:
					break;
				}
			}
		}
	}
}
