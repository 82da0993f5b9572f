package com.velnonix.util;

/**
 * Debug logging under a second name; goes through Logger, so it is silent while Logger is.
 */
public class LogUtil {

	public static void print(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
