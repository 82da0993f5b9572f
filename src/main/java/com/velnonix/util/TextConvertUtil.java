package com.velnonix.util;

/**
 * Text for the one-yuan-buy server, which keeps text in three-byte UTF-8: characters outside the
 * Basic Multilingual Plane, such as emoji, are left out.
 */
public class TextConvertUtil {

	public static String convert(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
