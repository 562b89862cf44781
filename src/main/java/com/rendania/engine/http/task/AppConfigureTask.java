/*
 * Fetches the application configuration with one GET request that carries no token. Its parameters
 * are built from the fixed org code "000003", and the reply goes to the given listener.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class AppConfigureTask {
	public static final String HTTP_TAG = "AppConfigureTask";

	/**
	 * 获取应用配置 (orgCode: 000003)
	 */
	public void getAppConfigure(final HttpBackListener listener) {

		String orgCode = "000003";
		new VolleyRequest().sendRequestByGetWithNoHead(
				Constants.getAppConfigure.toString(), HTTP_TAG,
				new ParamsMapUtil().getAppConfigureMap(orgCode), listener);
	}
}
