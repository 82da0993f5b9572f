package com.velnonix.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * JSON through Gson: an object or a JSON array of objects of a given class, and objects back to
 * JSON text. Also reads a JSON file from the app's assets.
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		return fromJson(json, clazz);
	}

	/** A JSON array whose elements are objects of clazz. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String json, Class<T> clazz) {
		return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		return parseList(json, clazz);
	}

	public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
		return parseList(json, clazz);
	}

	/** The whole asset file as UTF-8 text, or null when it cannot be read. */
	public String readAsset(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
