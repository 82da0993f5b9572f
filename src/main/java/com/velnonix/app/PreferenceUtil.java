package com.velnonix.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named private SharedPreferences file. The type of the
 * default (or of the value written) picks the typed getter or setter: String, Integer, Boolean,
 * Float or Long; anything else is stored as its string form (null as an absent string).
 */
public class PreferenceUtil {

	public static void put(Context context, String fileName, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static void save(Context context, String fileName, String key, Object value) {
		put(context, fileName, key, value);
	}

	public static void putValue(Context context, String fileName, String key, Object value) {
		put(context, fileName, key, value);
	}

	/** Returns the stored value, or defaultObject when the key is absent. */
	public static Object get(Context context, String fileName, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	public static Object getParam(Context context, String fileName, String key, Object defaultObject) {
		return get(context, fileName, key, defaultObject);
	}

	public static Object getValue(Context context, String fileName, String key, Object defaultObject) {
		return get(context, fileName, key, defaultObject);
	}

	public static void remove(Context context, String fileName, String key) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/** Empties the whole file. */
	public static void clear(Context context, String fileName) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
