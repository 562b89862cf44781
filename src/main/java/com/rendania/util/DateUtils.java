/*
 * Date helpers that format and parse with a new SimpleDateFormat on each call, so no formatter is
 * shared between threads; times use the device's default time zone.
 */
package com.rendania.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日期部分 yyyy-MM-dd，时间部分 HH:mm:ss
 */
public class DateUtils {

	/**
	 * 今天的日期 yyyy-MM-dd
	 */
	public static String getFomatDateYear() {
		return getFomatDateYear(new Date());
	}

	public static String getFomatDateYear(Date date) {
		return dateToStr(date, "yyyy-MM-dd");
	}

	/**
	 * 现在的时间 HH:mm:ss
	 */
	public static String getFomatDateHour() {
		return getFomatDateHour(new Date());
	}

	public static String getFomatDateHour(Date date) {
		return dateToStr(date, "HH:mm:ss");
	}

	/**
	 * 相对今天 days 天的时刻（负数为之前），时分秒与现在相同
	 */
	public static Date getPeriodDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year, so -1 on the first of a month gives the last day
		// of the previous month at the current time.
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/**
	 * 把时间往后移 hour 小时（服务器的 UTC 时间加 8 小时即北京时间）
	 */
	public static Date getHourAgoDate(Date date, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Rolls into the next day when needed, so 23:30 plus 1 gives 00:30 the next day; a
		// negative hour moves back.
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		return calendar.getTime();
	}

	/**
	 * 按格式解析，解析不了返回 null
	 */
	public static Date strToDate(String str, String format) {
		try {
			// Parsing starts at the beginning of str and may stop before its end, so "08:15 extra"
			// with "HH:mm" still parses.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String dateToStr(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String setTimeDateClock(long time) {
		// time is milliseconds since the epoch.
		return dateToStr(new Date(time), "yyyy-MM-dd HH:mm:ss");
	}
}
