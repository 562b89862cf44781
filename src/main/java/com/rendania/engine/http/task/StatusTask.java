/*
 * Sends the voice-switch and terminal-switch status requests to the server, each as a GET with no
 * extra headers. Every method takes the same path. It creates a fresh VolleyRequest, has
 * ParamsMapUtil build a parameter map from the session token in AppContext plus the caller's
 * arguments, and sends it to a URL from Constants, with the reply going to the caller's
 * HttpBackListener. The token is read when the method runs, so whatever AppContext holds at that
 * moment is what gets sent.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class StatusTask {

	/**
	 * Tag passed with every request from this class, shared by all four methods.
	 */
	private static final String HTTP_TAG = "StatusTag";

	public void queryVoiceStatusSwitch(HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getCommonTokenMap(AppContext.mToken);
		volley.sendRequestByGetWithNoHead(Constants.VoiceStatusSwitchUrl.toString(),
				HTTP_TAG, map, httpBackListener);
	}
	
	
	public void changeVoiceStatusSwitch(String status,String code,HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getChangeSwitchStatusMap(AppContext.mToken,status,code);
		volley.sendRequestByGetWithNoHead(Constants.ChangeVoiceStatusSwitchUrl.toString(),
				HTTP_TAG, map, httpBackListener);
	}
	
	
	public void queryTerminalStatusSwitch(String vehicleId,HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getTerminalStatusMap(AppContext.mToken, vehicleId);
		volley.sendRequestByGetWithNoHead(Constants.TerminalStatusSwitchUrl.toString(),
				HTTP_TAG, map, httpBackListener);
	}
	
	/**
	 * The switch's update id and the vehicle id are passed separately. jsonStr and flag reach the
	 * map builder in the same order they appear here.
	 */
	public void setTerminalStatusSwitch(String updateId,String vehicleId,String jsonStr,String flag,HttpBackListener httpBackListener) {
		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getSetTerminalStatusMap(AppContext.mToken, updateId, vehicleId,jsonStr, flag);
		volley.sendRequestByGetWithNoHead(Constants.SetTerminalStatusSwitchUrl.toString(),
				HTTP_TAG, map, httpBackListener);
	}

}
