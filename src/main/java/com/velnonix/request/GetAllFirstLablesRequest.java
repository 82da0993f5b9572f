/*
 * Fetches the top-level labels of one label type from Lable.json under action GetAllFirstLables,
 * reading the reply as ReturnData of Circle, the same type GetAllCircleRequest uses.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Circle;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取一级标签
 */

public class GetAllFirstLablesRequest extends JPageRequest<Circle> {
    private Context context;
    private String lableType;

    public GetAllFirstLablesRequest(Context context,String lableType) {
        super(context);
        this.context = context;
        this.lableType = lableType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<Circle> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Circle>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllFirstLables");
        // lableType is passed through as the caller's string; no value is checked or defaulted
        // here.
        put("lableType",lableType);
        return super.getRequePara();
    }
}
