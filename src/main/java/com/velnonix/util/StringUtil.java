package com.velnonix.util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Splitting of separator-joined server fields (image URL lists, label names), link clean-up and
 * request parameters from a map. Empty pieces are dropped, so "a,,b," gives [a, b] and null or ""
 * gives an empty list.
 */
public class StringUtil {

	public static ArrayList<String> split(String text, String separator) {
		ArrayList<String> list = new ArrayList<String>();
		if (text == null || text.length() == 0) {
			return list;
		}
		for (String item : text.split(java.util.regex.Pattern.quote(separator))) {
			if (item.trim().length() > 0) {
				list.add(item);
			}
		}
		return list;
	}

	public static ArrayList<String> splitToList(String text, String separator) {
		return split(text, separator);
	}

	public static ArrayList<String> splitString(String text, String separator) {
		return split(text, separator);
	}

	public static String[] splitToArray(String text, String separator) {
		List<String> list = split(text, separator);
		return list.toArray(new String[list.size()]);
	}

	/** The first piece, or "" when there is none. */
	public static String getFirstItem(String text, String separator) {
		List<String> list = split(text, separator);
		return list.isEmpty() ? "" : list.get(0);
	}

	/** Trims a link and turns HTML-escaped "&amp;" back into "&"; null stays null. */
	public static String formatLink(String url) {
		if (url == null) {
			return null;
		}
		return url.trim().replace("&amp;", "&");
	}

	public static String formatLinkUrl(String url) {
		return formatLink(url);
	}

	public static String formatUrl(String url) {
		return formatLink(url);
	}

	/** Each entry becomes a text parameter holding the value's string form; null values are left out. */
	public static RequestParams toRequestParams(Map<String, Object> map) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			params.put(entry.getKey(), value == null ? null : value.toString());
		}
		return params;
	}
}
