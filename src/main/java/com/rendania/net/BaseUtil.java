/*
 * Builds GET query strings from a parameter map.
 */
package com.rendania.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数工具
 */
public class BaseUtil {

	/**
	 * 把参数拼成 GET 的查询串 k1=v1&k2=v2，键和值按 UTF-8 做 URL 编码（中文、JSON 值照样送到）；
	 * null 值当作空串；map 为 null 或为空时返回 ""
	 */
	public static String mapToStringParams(Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An '&' goes before every pair but the first, so {"a":"x y","b":null} gives
				// "a=x+y&b=" in the map's iteration order.
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so the checked exception is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
