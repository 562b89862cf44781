/*
 * Queries car bindings with a single GET to Constants.CarBindingQueryURL, carrying only the token
 * from AppContext, with the reply going to the given HttpBackListener.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class UsersCarTask {

	private static final String HTTP_TAG = "UsersCarTask";
	public <T> void searchBoundUsersCar(HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
		.getCommonTokenMap(AppContext.mToken);
		volley.sendRequestByGetWithNoHead(Constants.CarBindingQueryURL.toString(),
				HTTP_TAG, map, httpBackListener);
	}

}
