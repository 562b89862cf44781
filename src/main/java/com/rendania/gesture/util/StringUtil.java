package com.rendania.gesture.util;

/**
 * String checks for the gesture and timing screens.
 */
public class StringUtil {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
