package com.rendania.weixin.util;

/**
 * 微信开放平台和商户约定的密钥
 *
 * 注意：不能hardcode在客户端，建议genSign这个过程由服务器端完成
 */
public class Constants {
	
	/**
	 * 微信开放平台申请到的app
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * 微信开放平台申请到的商户id
	 */
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	/**
	 * 在微信商户平台设置的密钥key
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	
}
