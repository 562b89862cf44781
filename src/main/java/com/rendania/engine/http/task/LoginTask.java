package com.rendania.engine.http.task;

import android.util.Log;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class LoginTask {
	public static final String HTTP_TAG = "LoginTask";

	/**
	 * 登录校验
	 * @param userName 用户名
	 * @param passWord 密码
	 * @param udid 设备唯一标示
	 */
	
	public void login( String userName, String passWord,String udid, final HttpBackListener listener) {

		// This is the only request here that uses headers. The credentials go through
		// getLoginHeardMap, while the query map holds only udid and the fixed code.
		new VolleyRequest()
				.sendRequestByGetWithHead(Constants.baseLoginURL.toString(), HTTP_TAG, new ParamsMapUtil().getLoginMap(udid,"0526606"),
						new ParamsMapUtil().getLoginHeardMap(userName, passWord), listener);
	}

	/**
	 * 注销请求
	 * 参数：token 身份标识、clearBind 是否清除绑定关系、udid 设备唯一标示
	 * @param clearBind 
	 * @param udid 
	 */
	public void logout(final String clearBind, String udid,final HttpBackListener listener) {
		Log.d(HTTP_TAG,"logout");
		// This reads mToken at call time, so call it before the token is cleared locally.
		// clearBind and udid are passed through unchanged.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.LogoutUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getLogoutMap(AppContext.mToken, clearBind, udid),
				listener);

	}
	
	/**
	 * 修改密码
	 * @param oldPassword 
	 * @param newPassword 
	 * @param userName 
	 */
	public void changePassword(String oldPassword, String newPassword, String userName, final HttpBackListener listener) {
		Log.d(HTTP_TAG,"changePassword");
		// This needs a valid token plus the old password. userName is passed last to match
		// getChangePasswordMap. The passwords go in the POST body, not the URL.
		new VolleyRequest().sendRequestByPostWithNoHead(Constants.ChangePasswordUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getChangePasswordMap(AppContext.mToken, oldPassword, newPassword, userName),
				listener);

	}


	
	/**
	 * 清除登陆标志
	 * @param telephoneNumber
	 * @param smsCode
	 */
	public void clearLoginFlag(String telephoneNumber,String smsCode,
			final HttpBackListener listener) {

		// No token is sent; the phone number and SMS code identify the user instead.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestClearLoginFlag.toString(), HTTP_TAG,
				new ParamsMapUtil().clearLoginFlagMap(telephoneNumber, smsCode),
				listener);
	}
}
