/*
 * Request callback: onSuccess gets the result string, onFail a code and failure text.
 */
package com.rendania.net;

public interface HttpBackListener {
	public void onSuccess(String data);
	public void onFail(int errorCode,String failData);
}
