/*
 * Sends string HTTP requests through the app's shared Volley queue and turns the replies into
 * HttpBackListener callbacks. When offline, each public method only shows a toast. Otherwise it
 * builds a GET or POST with optional headers, tags it, gives it a 15-second timeout and queues it.
 * Reply bodies are read as JSON envelopes with an errno field, and HTTP or network errors are
 * mapped to codes. The static AppContext.loginStatus flag links the parts: autoLogin sets it after
 * a re-login, and the next successful reply carrying data loads the user and clears it.
 */
package com.rendania.util;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.rendania.app.AppContext;
import com.rendania.engine.http.task.LoginTask;
import com.rendania.entitys.UserMessage;
import com.rendania.gesture.util.L;
import com.rendania.gesture.util.SPUtils;
import com.rendania.net.BaseUtil;
import com.rendania.net.HttpBackListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest{

	private static final String TAG = "VolleyRequest";

	public void sendRequestByPostWithHead(String url, String tag,
			Map<String, String> params, Map<String, String> wsseHeadMap,
			HttpBackListener listener) {

		// Offline calls end here with a toast only; the listener gets neither onSuccess nor
		// onFail, so callers must not wait on a callback in that case.
		if (!Tools.isNetworkAvailable(AppContext.context)) {
			Toasttool.showToast(AppContext.context, "当前网络无连接");
		} else {
			sendStringRequestPost(url, tag, params, wsseHeadMap, listener);
		}
	}

	public void sendRequestByGetWithHead(String url, String tag,
			Map<String, String> params, Map<String, String> wsseHeadMap,
			HttpBackListener listener) {

		if (!Tools.isNetworkAvailable(AppContext.context)) {
			Toasttool.showToast(AppContext.context, "当前网络无连接");
		} else {
			sendStringRequestGet(url, tag, params, wsseHeadMap, listener);
		}

	}

	public void sendRequestByPostWithNoHead(String url, String tag,
			Map<String, String> params, HttpBackListener listener) {

		if (!Tools.isNetworkAvailable(AppContext.context)) {
			Toasttool.showToast(AppContext.context, "当前网络无连接");
		} else {
			// Passing null headers makes getHeaders return an empty map.
			sendStringRequestPost(url, tag, params, null, listener);
		}
	}

	public void sendRequestByGetWithNoHead(String url, String tag,
			Map<String, String> params, HttpBackListener listener) {
		if (!Tools.isNetworkAvailable(AppContext.context)) {
			Toasttool.showToast(AppContext.context, "当前网络无连接");
		} else {
			sendStringRequestGet(url, tag, params, null, listener);
		}
	}


	private void sendStringRequestPost(final String url,String tag,
			final Map<String, String> params,
			final Map<String, String> wsseHeadMap, final HttpBackListener listener) {
 		HttpVolleyRequest stringReques = new HttpVolleyRequest(Request.Method.POST,
				url,getResponseListener(url,listener),getResponseErrorListener(url,listener)) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Null params defer to the parent request class instead of supplying a form body.
				if (params == null) {
					return super.getParams();
				} else {
					return params;
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Either way a non-null map is returned. When a map is given, it is sent as the
				// complete set of custom headers.
				return wsseHeadMap != null ? wsseHeadMap : new HashMap<String, String>();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					// Decodes with the charset named in the response headers; Volley's parser
					// falls back to ISO-8859-1 when none is named, which the success listener
					// later reverses. An unknown charset name drops to the platform default.
					parsed = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				return Response.success(parsed,
						HttpHeaderParser.parseCacheHeaders(response));
			}};
		setRequestConfig(tag, stringReques);
	}

	private void sendStringRequestGet(final String url, String tag,
			final Map<String, String> params,
			final Map<String, String> wsseHeadMap, final HttpBackListener listener) {
		HttpVolleyRequest stringReques = new HttpVolleyRequest(Request.Method.GET, url,getResponseListener(url,listener),getResponseErrorListener(url,listener)) {

			@Override
			public String getUrl() {
				String sParams = BaseUtil.mapToStringParams(params);
				// The query string is built when Volley asks for the URL. When it is empty, the
				// base URL is used unchanged; otherwise "?" and that string are appended to the
				// original url.
				return sParams.equals("")?super.getUrl():url+"?"+sParams;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return wsseHeadMap != null ? wsseHeadMap : new HashMap<String, String>();
			}
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {

				String parsed;
				try {
					parsed = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);}
				// Only GET responses are logged at this point with a timestamp; both kinds are
				// logged again in the success listener.
				L.i("Response Get------"+ MyDate.getDateEN()+"--->"+parsed);
				return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		setRequestConfig(tag, stringReques);
	}

	private Response.Listener<String> getResponseListener(final String url,final HttpBackListener listener){
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				String str = "";
				// An empty body is reported as a failure with a fixed local code before any JSON
				// parsing.
				if (result.length() == 0) {
					listener.onFail(0x000000e9, "获取的返回值s为空值");
					return;
				}
				L.d("on success:", result);
				try {
					try {
						// Re-reads the text's ISO-8859-1 bytes as UTF-8, which restores UTF-8
						// bodies that were decoded with Volley's Latin-1 default. If this throws,
						// str stays "", and the JSONObject constructor below fails, ending in the
						// parse-failure callback.
						str = new String(result.getBytes("ISO-8859-1"),
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					JSONObject obj = new JSONObject(str);
					int errno = obj.getInt("errno");
					// An errno of 0 means success. With a data field, only that field is passed
					// on; without one, the whole original result string is passed.
					if (errno == 0) {
						if (obj.has("data")) {
							listener.onSuccess(obj.getString("data"));
							// This runs after onSuccess. When a re-login has set loginStatus, the
							// first element of the JSON array held as a string in "user" becomes
							// AppContext.mUser, and the flag is cleared so only one reply loads
							// the user. A missing or malformed "user" throws into the catch below,
							// so the listener then also gets onFail after onSuccess.
							if (AppContext.loginStatus) {
								obj = new JSONArray(obj.getString("user"))
										.getJSONObject(0);
								Gson gson = new Gson();
								AppContext.mUser =  gson.fromJson(obj.toString(), UserMessage.class);
								AppContext.loginStatus = false;
							}
						} else {
							listener.onSuccess(result);
						}
					} else {
						// Failed replies are uploaded for logging as the URL followed by the
						// decoded body.
						MLogCollectionUtil.getInstance().uploadDataToYM(
								url.concat(str));
						if (obj.has("data")) {
							listener.onFail(errno, obj.getString("data"));
							AppContext.loginStatus = false;
						} else {
							// Both branches report the same error, and after a non-zero errno the
							// flag ends up false on every path.
							if (AppContext.loginStatus) {
								listener.onFail(errno, obj.getString("error"));
								AppContext.loginStatus = false;
							} else {
								listener.onFail(errno, obj.getString("error"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFail(0x000000e9, "获取的返回值解析失败");
				}
			}
		};
	}

	
	private static Response.ErrorListener getResponseErrorListener(final String url,final HttpBackListener listener){

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Before any handling, uploads the URL, the error text and the HTTP status, or two
				// spaces when there was no response.
				MLogCollectionUtil
						.getInstance()
						.uploadDataToYM(
								url.concat(volleyError.toString().concat(
										"  --->ErrorCode "
												.concat(volleyError.networkResponse != null ? String
														.valueOf(volleyError.networkResponse.statusCode)
														: "  "))));
				if (volleyError.networkResponse != null) {
					// A 500 skips the special handling but still reports its status. A 401 clears
					// the login flag and tries a silent re-login, and a 403 switches the base URL
					// to a fixed address. Every error that has a response passes its status code
					// to the listener.
					if (volleyError.networkResponse.statusCode != 500) {
						if (volleyError.networkResponse.statusCode == 401) {
							AppContext.loginStatus = false;
							autoLogin();
						} else if (volleyError.networkResponse.statusCode == 403) {
							Constants.setBaseUrl("http://203.0.113.10/");
						}
					}
						listener.onFail(
								volleyError.networkResponse.statusCode,volleyError.getClass().getSimpleName());
				} else {
					// Hostname-resolution failures also switch the base URL and are reported as
					// -2.
					if (volleyError.toString().contains(
							"No address associated with hostname")) {
						Constants.setBaseUrl("http://203.0.113.10/");
						listener.onFail(-2, volleyError.getClass().getSimpleName());
					} else {

						L.d("volleyError", "4");
						// Checks go by the error's class simple name. Whichever branch runs,
						// control then reaches the onFail(-2) below, so a timeout is reported
						// twice: first as 408, then as -2.
						if (volleyError.getClass().getSimpleName()
								.contains("Timeout")) {
							listener.onFail(408,"网络请求响应超时");
						} else if (volleyError.getClass().getSimpleName()
								.contains("网络连接已断开")) {
							ToastUtil.showMessage(AppContext.context,
									"请检查你的数据连接或者WIFI连接");
							if (!AppContext.loginStatus) {
							}
							
						} else if (volleyError.getClass().getSimpleName()
								.contains("NoConnectionError")) {
							// A NoConnectionError starts a background re-login attempt in addition
							// to the -2 failure.
							autoLogin();
						} else if (volleyError.getClass().getSimpleName()
								.contains("volleyError")) {
							// Starts the app with the given package name and then ends the current
							// process, so the onFail below is not reached on this path.
							StartOtherAPP.doStartApplicationWithPackageName(
									AppContext.context, "com.rendania.jvdian");
							System.exit(0);
						}
						listener.onFail(-2,volleyError.getClass().getSimpleName());
					}

				}

			}

			
		};	
	}

	/**
	 * Re-logs in with the user name and password saved under "UserAccount" plus the device IMEI.
	 * On success, the returned data becomes the token and loginStatus is set, so the next
	 * successful reply with data loads the user profile. On failure, authentication is marked as
	 * failed in preferences, the saved user is cleared and REFRESHAUTHENTICATIONFAILURE is
	 * broadcast.
	 */
	private static void autoLogin() {
		SheredPreferencesUtils utis = new SheredPreferencesUtils("UserAccount");
		final String userName = utis.getSharedPreferencesString("userName");
		final String password = utis.getSharedPreferencesString("password");

		LoginTask loginTask = new LoginTask();
		loginTask.login(userName, password, ExampleUtil.getImei(AppContext.context, ""),
				new HttpBackListener() {
					@Override
					public void onSuccess(String data) {
							AppContext.mToken = data;
						L.d(TAG, "自动登录成功");
						AppContext.loginStatus = true;
						
					}
					@Override
					public void onFail(int errorNo,String strMsg) {
						SPUtils.put(AppContext.context,"isAuthenticationFailure", true);
						new SheredPreferencesUtils("UserAccount").setSharedPreferencesUser("");
						Intent intent = new Intent();
						intent.setAction(Constants.REFRESHAUTHENTICATIONFAILURE);
						AppContext.context.sendBroadcast(intent);
					}
				});
	}

	private void setRequestConfig(String tag, HttpVolleyRequest stringReques) {
		L.i("Request------"+MyDate.getDateEN()+"--->"+stringReques.toString());
		// The tag lets pending requests be cancelled by tag through the shared queue.
		stringReques.setTag(tag);
		// The timeout starts at 15000 ms (3000 * 5). With a backoff multiplier of 1.0, each retry
		// keeps that same timeout, and the retry count is Volley's default.
		stringReques.setRetryPolicy(new DefaultRetryPolicy(
			3000 * 5, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
		AppContext.getHttpQueues().add(stringReques);
	}
}
