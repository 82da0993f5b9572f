package com.velnonix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times as the server sends them ("yyyy-MM-dd HH:mm:ss"; also accepted without seconds, or as a
 * bare date) converted to epoch milliseconds, Dates and display text. Text that does not parse
 * counts as 0 ms.
 */
public class DateUtil {
	static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PATTERNS = {PATTERN_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN_TIME).format(new Date());
	}

	/** Today, as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static long currentMillis() {
		return System.currentTimeMillis();
	}

	public static long currentTime() {
		return currentMillis();
	}

	public static long now() {
		return currentMillis();
	}

	public static long toMillis(String time) {
		if (time == null) {
			return 0;
		}
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(time.trim()).getTime();
			} catch (ParseException e) {
				// try the next, shorter form
			}
		}
		return 0;
	}

	public static long parseToMillis(String time) {
		return toMillis(time);
	}

	public static Long parseTime(String time) {
		return toMillis(time);
	}

	public static Date toDate(long millis) {
		return new Date(millis);
	}

	public static boolean isToday(long millis) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		Calendar today = Calendar.getInstance();
		return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	/** "yyyy-MM-dd". */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	public static String formatDate(String time) {
		return formatDate(toMillis(time));
	}

	/** "yyyy-MM-dd HH:mm", the seconds left out. */
	public static String formatTime(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(toMillis(time)));
	}

	public static String format(String time) {
		return formatTime(time);
	}

	public static String formatOrderTime(String time) {
		return formatTime(time);
	}

	public static String formatHandleTime(String time) {
		return formatTime(time);
	}
}
