/*
 * 后台接口替身（stand-in for the app's HTTP backend, which can't be had）：公用部分。
 * 一次请求的参数、错误应答、JSON 小工具和参考数据 backend-data.json。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

abstract class Api {

	/** 一次请求：参数（查询串与表单合并）、请求头和要补进应答信封的字段（登录的 user） */
	static class Call {
		Map<String, String> params;
		Map<String, String> headers;
		String host;
		final JsonObject envelope = new JsonObject();

		String p(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** 失败应答：errno 与 data/error；status 为 401 时回 HTTP 401 */
	static class Fail extends RuntimeException {
		final int errno;
		final int status;
		final JsonElement data;

		Fail(int errno, Object data, int status) {
			super(String.valueOf(data));
			this.errno = errno;
			this.status = status;
			this.data = json(data);
		}
	}

	final JsonObject data;
	final SecureRandom random = new SecureRandom();

	Api() {
		data = JsonParser.parseReader(new InputStreamReader(
				Api.class.getResourceAsStream("/backend-data.json"), java.nio.charset.StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	static Fail fail(int errno, Object data) {
		return new Fail(errno, data, 200);
	}

	static JsonElement json(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof JsonElement) {
			return (JsonElement) value;
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		return new JsonPrimitive(String.valueOf(value));
	}

	/** obj("a", 1, "b", "x") -> {"a":1,"b":"x"} */
	static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.add((String) keyValues[i], json(keyValues[i + 1]));
		}
		return o;
	}

	static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			o.addProperty(key, s(from, key));
		}
		return o;
	}

	static JsonArray array(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement item : items) {
			a.add(item);
		}
		return a;
	}

	/** 字段的文本；没有或为 null 时为 "" */
	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject parse(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			throw fail(1, "参数格式错误");
		}
	}

	JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	/** 应用给 UTC 时间去掉 T、Z 后加 8 小时显示 */
	static String utc(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-ddTHH:mm:ss+08:00"：按本机时间读前 19 位（应用总写 +08:00，
	 * 它的"现在"其实是手机的本地时间，与本进程同一时区）；读不出时用 fallback
	 */
	static long parseTime(String text, long fallback) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.replace('T', ' ').substring(0, 19)).getTime();
		} catch (Exception e) {
			return fallback;
		}
	}
}
