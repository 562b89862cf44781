package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 替身：七牛云存储 SDK 的上传完成回调（com.qiniu.android.storage.UpCompletionHandler）。
 * 成功时 response 为 {"key": key}，失败时为 null。
 */
public interface UpCompletionHandler {

	void complete(String key, ResponseInfo info, JSONObject response);
}
