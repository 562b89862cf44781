/*
 * On each broadcast it receives, this builds a WeChat API handle for the given context and
 * registers the app with it, using Constants.APP_ID.
 */
package com.rendania.weixin.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(Constants.APP_ID);//该APP_ID用来与微信终端交互使用
	}
}
