/*
 * Runs the sign-up flow without a session token: checks whether a phone number, user name or email
 * is in use, requests an SMS code, fetches the terms of service and registers the user. Each call
 * sends one request through a fresh VolleyRequest and reports back only through the listener.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class RegistTask {
	public static final String HTTP_TAG = "RegistTask";

	public void comfirmPhoneIsUsed(String mobilePhoneNumber, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.basePhoneNumberURL.toString(), HTTP_TAG, new ParamsMapUtil().getPhoneNumberMap(mobilePhoneNumber),
				listener);

	}


	/**
	 * 发送验证码
	 * @param mobilePhoneNumber 手机号
	 */
	public void getSmsCode(String mobilePhoneNumber, String requestType, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.basereqSmsCodeURL.toString(), HTTP_TAG, new ParamsMapUtil().getSmsCodeMap(mobilePhoneNumber, requestType),
				listener);
	}
	
	public void comfirmUserNameIsUsed(String userName, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.baseUserURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getUserUsedMap(userName), listener);
	}
	
	public void comfirmUserEmailIsUsed(String email, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.baseEmailNumberURL.toString(), HTTP_TAG,new ParamsMapUtil().getUserEmailMap(email),
				listener);
	}
	


	/**
	 * 获取服务条款
	 */

	public void getTermsOfService(final HttpBackListener listener) {

		// Terms are fetched with the fixed code "0526606", the same value the registration request
		// sends.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.TermsOfService.toString(), HTTP_TAG, new ParamsMapUtil().getTermsOfService("0526606"),
				listener);
	}


	/**
	 * 用户注册
	 */


	public void getRegistUser(String str_userName, String str_phone, String str_email, String str_passwd, String str_checkCode, String str_type,String  udid,final HttpBackListener listener) {
		
		// Registration is the only POST in this class. The fixed code "0526606" goes between the
		// check code and str_type, so the builder's argument order must be kept.
		new VolleyRequest().sendRequestByPostWithNoHead(Constants.baseRegistURL.toString(), HTTP_TAG, new ParamsMapUtil().getRegistUserrMap(str_userName, str_phone, str_email, str_passwd,
				str_checkCode, "0526606", str_type,udid),listener);
	}
}
