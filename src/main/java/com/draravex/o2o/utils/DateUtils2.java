/*
 * Date helpers that build a new Locale.CHINA SimpleDateFormat on every call, so no formatter is
 * shared between threads. parseToMillis maps unreadable text to 0, and timeUntilText relies on
 * that 0 to report an unreadable end time as ended.
 */
package com.draravex.o2o.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
	private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
	/** The pattern of the community server's times. */
	private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss+08:00";

	/** The date the text holds in pattern, or null when it does not match. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	/** Epoch milliseconds of the text, or 0 when it does not match the pattern. */
	public static long parseToMillis(String text, String pattern) {
		Date date = parseDate(text, pattern);
		return date == null ? 0 : date.getTime();
	}

	public static String formatMillis(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	public static Date getCurrentDate() {
		return new Date();
	}

	/** "刚刚", "N分钟前", "N小时前", "N天前" for the last week, else the date of timestamp. */
	public static String friendlyTime(long diff, long timestamp) {
		// diff is in milliseconds: 150000 gives "2分钟前", and a negative diff gives "刚刚".
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		return formatMillis(timestamp, "yyyy-MM-dd");
	}

	/** Time left until a server end time: "N天N小时", "N小时N分钟" or "N分钟"; "已结束" once past. */
	public static String timeUntilText(String endTime) {
		// An unreadable endTime parses to 0, so left is negative and the text is "已结束".
		long left = parseToMillis(endTime, SERVER_PATTERN) - getCurrentDate().getTime();
		if (left <= 0) {
			return "已结束";
		} else if (left >= DAY) {
			// 90061000 ms left is 1 day, 1 hour, 1 minute and 1 second, giving "1天1小时"; smaller
			// units are dropped.
			return left / DAY + "天" + left % DAY / HOUR + "小时";
		} else if (left >= HOUR) {
			return left / HOUR + "小时" + left % HOUR / MINUTE + "分钟";
		}
		// Under a minute left still shows "1分钟" rather than "0分钟".
		return Math.max(1, left / MINUTE) + "分钟";
	}
}
