package com.velnonix.util;

import android.content.Context;

/**
 * Drafts kept while a screen is away, such as an unsent comment ("COMMENT_CONT"), in a private
 * preferences file of their own. getString returns "" for an absent key.
 */
public class CachePrefs {
	private static final String FILE_NAME = "velnonix_cache";

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void save(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
