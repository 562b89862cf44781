/*
 * Null-tolerant string checks. Each validator returns false for null and otherwise matches a
 * precompiled pattern, while isEmpty, isEquals and removeAllSpace handle null themselves.
 */
package com.rendania.common;

import java.util.regex.Pattern;

/**
 * 字符串判断：空、相等、手机号、邮箱、密码、车牌
 */
public class StringUtils {

	/** 手机号：1 开头的 11 位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 邮箱 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 密码：6~16 位英文字母、数字 */
	private static final Pattern PSW = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	/** 车牌：省份简称 + 大写字母 + 5 位大写字母或数字 */
	private static final Pattern CAR_NUMBER = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}$");

	/**
	 * null 或长度为 0 时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 比较两个字符串，两个都为 null 也算相等
	 */
	public static boolean isEquals(String actual, String expected) {
		return actual == null ? expected == null : actual.equals(expected);
	}

	/**
	 * 是否手机号码
	 */
	public static boolean isPhoneNumber(String phone) {
		// "13812345678" matches. "12812345678" fails because the second digit must be 3 to 9, and
		// 10 or 12 digits fail the fixed length.
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 是否邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 密码长度是否为 6~16 位
	 */
	public static boolean isLength(String str) {
		// Counts characters only, so "abc!@#" passes here but fails isPsw, which also allows only
		// letters and digits.
		return str != null && str.length() >= 6 && str.length() <= 16;
	}

	/**
	 * 密码是否只由英文字母和数字组成（6~16 位）
	 */
	public static boolean isPsw(String psw) {
		return psw != null && PSW.matcher(psw).matches();
	}

	/**
	 * 是否合法车牌号，如 粤B12345
	 */
	public static boolean isCarnumberNO(String carnumber) {
		return carnumber != null && CAR_NUMBER.matcher(carnumber).matches();
	}

	/**
	 * 去掉所有空白字符，null 返回 ""
	 */
	public static String removeAllSpace(String str) {
		// Removes spaces, tabs and line breaks anywhere in the text, so " a b\t" becomes "ab".
		return str == null ? "" : str.replaceAll("\\s", "");
	}
}
