/*
 * Sends one GET carrying only the session token to Constants.UpdateVersionURL, the same URL
 * VersionUpdate.getVersion uses with a different parameter map, and reports the reply to the
 * caller's listener.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class UpdateVersionTask {

	public static final String HTTP_TAG = "UpdateVersionTask";

	public void update(HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
		.getCommonTokenMap(AppContext.mToken);
		volley.sendRequestByGetWithNoHead(Constants.UpdateVersionURL.toString(),
				HTTP_TAG, map, httpBackListener);
	}
}
