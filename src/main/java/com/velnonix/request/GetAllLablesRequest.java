/*
 * Fetches every label from Lable.json under action GetAllLables and reads the reply as ReturnData
 * of Lable; it keeps no fields, so every instance adds the same single parameter.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Lable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取所有标签
 */

public class GetAllLablesRequest extends JPageRequest<Lable> {
    public GetAllLablesRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<Lable> parseInterfaceResult(Gson gson, String s) {
        // The TypeToken keeps Lable visible inside ReturnData for Gson at runtime.
        return gson.fromJson(s, new TypeToken<ReturnData<Lable>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllLables");
        return super.getRequePara();
    }
}
