package com.rendania.engine.http.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 把服务器返回的 JSON 文字解析成实体（Gson）
 */
public class BaseResponseHandler {
	private static final Gson gson = new Gson();

	/**
	 * 解析 JSON 数组，如 parseList(json, new TypeToken&lt;List&lt;News&gt;&gt;() {})；空串得到 null
	 */
	public static <T> List<T> parseList(String json, TypeToken<List<T>> typeToken) {
		return gson.fromJson(json, typeToken.getType());
	}

	/**
	 * 解析 JSON 对象；空串得到 null
	 */
	public static <T> T parseObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
