/*
 * Classifies one char by its Unicode block as Chinese text or punctuation.
 */
package com.rendania.util;

/**
 * 字符判断
 */
public class CharUtil {

	/**
	 * 是否中文字符：汉字和中文（全角）标点
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// '中' (CJK ideographs) and '，' (fullwidth forms) return true and 'a' returns false;
		// fullwidth Latin letters such as 'Ａ' also count.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
}
