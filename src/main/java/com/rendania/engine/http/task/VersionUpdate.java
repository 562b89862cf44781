/*
 * Requests version information with one GET to Constants.UpdateVersionURL. Unlike the other tasks,
 * it sends no session token, only the caller's mobile type and a fixed string literal.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;


public class VersionUpdate {
	private static final String HTTP_TAG = "VersionUpdate";
	
	public void getVersion(String mobiletype,HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil().getVersionMap(mobiletype,"0526606");
		volley.sendRequestByGetWithNoHead(
				Constants.UpdateVersionURL.toString(), HTTP_TAG, map,
				httpBackListener);
	}
	
}
