package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 替身：微信开放平台 SDK 的工厂（com.tencent.mm.sdk.openapi.WXAPIFactory）。
 * 造出的 IWXAPI 对支付请求总是回答未支付，除非测试调用 setPaidForTest(true)。
 */
public class WXAPIFactory {

	private static boolean paid = false;

	/** 只供测试调用：让之后的支付请求回答已支付（true）或未支付（false） */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// The real SDK's sendReq reports only that the request was sent.
				return paid;
			}
		};
	}
}
