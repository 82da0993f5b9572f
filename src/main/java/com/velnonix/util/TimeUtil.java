package com.velnonix.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display forms of post, comment and message times. formatTime gives the age of a time
 * ("刚刚", "5分钟前", "3小时前", "2天前", and the date after 30 days); the others give fixed
 * date-time text. Server text is parsed by DateUtil.
 */
public class TimeUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String formatTime(Long millis) {
		long age = System.currentTimeMillis() - millis;
		if (age < MINUTE) {
			return "刚刚";
		} else if (age < HOUR) {
			return age / MINUTE + "分钟前";
		} else if (age < DAY) {
			return age / HOUR + "小时前";
		} else if (age < 30 * DAY) {
			return age / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	public static String formatTime(String time) {
		return formatTime(DateUtil.toMillis(time));
	}

	public static Long parseTime(String time) {
		return DateUtil.toMillis(time);
	}

	public static long toMillis(String time) {
		return DateUtil.toMillis(time);
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** "yyyy-MM-dd". */
	public static String formatDate(String time) {
		return DateUtil.formatDate(time);
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String formatDateTime(String time) {
		return formatTimestamp(DateUtil.toMillis(time));
	}

	public static String formatTimestamp(Long millis) {
		return new SimpleDateFormat(DateUtil.PATTERN_TIME).format(new Date(millis));
	}
}
