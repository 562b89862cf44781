package com.qiniu.android.http;

/**
 * 替身：七牛云存储 SDK 的上传应答信息（com.qiniu.android.http.ResponseInfo）：状态码和出错说明。
 */
public class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{statusCode:" + statusCode + ", error:" + error + "}";
	}
}
