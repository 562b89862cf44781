package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身：七牛云存储 SDK 的上传管理（com.qiniu.android.storage.UploadManager）。存储服务器不可得：
 * 把数据以 key 为文件名存进本地目录——JVM 属性 jvdian.upload.dir 指定的目录，否则为临时目录
 * （java.io.tmpdir，在手机上即本应用的缓存目录）下的 qiniu——再在主线程回调：
 * 成功为状态码 200 和 {"key": key}；没有上传凭证为 401，写盘失败为 500，两者 response 都是 null。
 */
public class UploadManager {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** options：上传选项，替身不用，调用方传 null */
	public void put(byte[] data, final String key, String token, final UpCompletionHandler completionHandler,
			Object options) {
		ResponseInfo info;
		JSONObject response = null;
		if (token == null || token.length() == 0) {
			info = new ResponseInfo(401, "no upload token");
		} else {
			try {
				File dir = new File(System.getProperty("jvdian.upload.dir",
						new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
				dir.mkdirs();
				// A null key makes this File constructor throw, while real Qiniu accepts a null
				// key and lets the server choose the name.
				FileOutputStream out = new FileOutputStream(new File(dir, key));
				try {
					out.write(data);
				} finally {
					out.close();
				}
				response = new JSONObject().put("key", key);
				info = new ResponseInfo(200, null);
			} catch (IOException e) {
				info = new ResponseInfo(500, e.toString());
			} catch (JSONException e) {
				info = new ResponseInfo(500, e.toString());
			}
		}
		final ResponseInfo finalInfo = info;
		final JSONObject finalResponse = response;
		handler.post(new Runnable() {
			@Override
			public void run() {
				completionHandler.complete(key, finalInfo, finalResponse);
			}
		});
	}
}
