package com.velnonix.util;

/**
 * Passwords as the servers take them: the MD5 of the text as upper-case hex (DeviceInfo.md5),
 * 32 characters, or its middle 16 characters (8 to 24) when length is 16.
 */
public class CryptoUtil {

	public static String encrypt(String text, int length) {
		String md5 = DeviceInfo.md5(text);
		return length == 16 ? md5.substring(8, 24) : md5;
	}

	public static String encode(String text, int length) {
		return encrypt(text, length);
	}
}
