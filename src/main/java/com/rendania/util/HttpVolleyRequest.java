package com.rendania.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装request为了添加wsse的头信息
 */
public class HttpVolleyRequest extends StringRequest {
	/**
	 * 添加head
	 */
	private Map<String, String> wsseHeadMap;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method        the request {@link Method} to use
	 * @param url           URL to fetch the string at
	 * @param listener      Listener to receive the String response
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public HttpVolleyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// With no header map, getHeaders sends an empty map.
		super(method, url, listener, errorListener);
	}

	/**
	 * 添加wsse头信息
	 */
	public HttpVolleyRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> wsseHead, HashMap<String, String> wsseHeadMap) {
		// Only wsseHeadMap is kept and sent; the wsseHead argument is not stored.
		super(method, url, listener, errorListener);
		this.wsseHeadMap = wsseHeadMap;
	}

	/**
	 * 如果WSSEHEAD不为空，则添加WSSE头信息
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the caller's map itself, so edits made to it before sending reach the request;
		// null gives an empty map.
		return wsseHeadMap != null ? wsseHeadMap : new HashMap<String, String>();
	}
}
