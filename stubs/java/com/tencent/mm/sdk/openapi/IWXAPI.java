package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 替身：微信开放平台 SDK 的接口（com.tencent.mm.sdk.openapi.IWXAPI）。微信支付是计费服务，
 * 这里不重建：替身总是回答“未支付”，只有测试自己的调用（WXAPIFactory.setPaidForTest）能改变它。
 */
public interface IWXAPI {

	/** 向微信终端注册本应用的 APP_ID */
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** 发送支付请求；返回 true 表示支付完成，替身默认总是 false（未支付） */
	boolean sendReq(PayReq req);
}
