/*
 * Receives either a success result string or a failure message string.
 */
package com.rendania.engine.http.callback;

public interface CarControlCallBack {
	void onSuccess(String result);
	void onFailure(String strMsg);
}
