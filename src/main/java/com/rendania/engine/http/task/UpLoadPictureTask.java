/*
 * Handles two picture requests. One is a GET to the UpLoadPicture URL carrying only the session
 * token. The other is a GET that records a picture's name and URI against the current user's id.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class UpLoadPictureTask {

	public static final String HTTP_TAG = "UpLoadPictureTask";

	public void getUpLoadPictureToken(HttpBackListener httpBackListener){
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
		.getCommonTokenMap(AppContext.mToken);
		volley.sendRequestByGetWithNoHead(Constants.UpLoadPicture.toString(),
				HTTP_TAG, map, httpBackListener);
	}
	
	public void saveUpLoadPictureUrl(String pictureName,String pictureUri,HttpBackListener httpBackListener){
		VolleyRequest volley = new VolleyRequest();
		// The user id becomes text by concatenation; a null AppContext.mUser throws
		// NullPointerException here.
		String userId = "" + AppContext.mUser.getId();
		Map<String, String> map = new ParamsMapUtil()
		.getSave7NiuPictureMap(AppContext.mToken,userId,pictureName,pictureUri);
		volley.sendRequestByGetWithNoHead(Constants.savePictureUrl.toString(),
				HTTP_TAG, map, httpBackListener);
	}
}
