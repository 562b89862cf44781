/*
 * Formats the current moment as yyyy-MM-dd HH:mm:ss in the default time zone for log lines.
 */
package com.rendania.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间文字，用于日志
 */
public class MyDate {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateEN() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
