/*
 * Converts JSON text into Java objects with Gson; each parse error is printed and a fallback value
 * is returned in place of an exception.
 */
package com.velnonix.onebuy.netutility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson解析帮助类
 */

public class GsonUtils {
    /**
     * 将json串解析成本地的java对象
     *
     * @param json  json格式字符串
     * @param clazz 要解析的目标类
     * @return <T>类
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // The null starting value is what comes back on any exception, so a null result means the
        // text did not parse or was itself null.
        T t = null;
        try {
            // The registered adapter turns JSON null in String fields into an empty string; a new
            // Gson is built on every call.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new StringTypeAdapter())
                    .create();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析成List列表
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // The empty list is returned only if parsing throws; a null json makes Gson return null,
        // which replaces it.
        List<T> lstDatas = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, new StringTypeAdapter())
                    .create();
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            lstDatas = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstDatas;
    }

    /**
     * 解析JSONArray
     */
    public static <T> List<T> fromJsonArray(String jsonArray, Class<T> clazz) {
        List<T> lstDatas = new ArrayList<T>();
        try {
            // A plain Gson is used here, so null strings stay null, and if one element fails, the
            // elements already parsed are still returned.
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(jsonArray).getAsJsonArray();
            for (final JsonElement elem : array) {
                lstDatas.add(gson.fromJson(elem, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstDatas;
    }
}
