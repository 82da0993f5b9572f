/*
 * Fetches the full list of circles from Lable.json under action GetAllCircle, passing the user ID
 * along, and reads the reply as ReturnData of Circle.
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
 * 获取所有圈子
 */

public class GetAllCircleRequest extends JPageRequest<Circle> {
    private Context context;
    private String userId;

    public GetAllCircleRequest(Context context,String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<Circle> parseInterfaceResult(Gson gson, String s) {
        // The TypeToken subclass carries ReturnData<Circle> as a full generic type, so Gson can
        // build Circle objects inside the wrapper instead of untyped maps.
        return gson.fromJson(s, new TypeToken<ReturnData<Circle>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllCircle");
        put("userId",userId);
        return super.getRequePara();
    }
}
