/*
 * Null-safe emptiness check that treats a null list like an empty one.
 */
package com.mh.library.utils;

import java.util.List;

/**
 * 列表判断
 */
public class ListUtils {

	/**
	 * null 或没有元素时为空
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
