/*
 * Fetches every circle tied to one user from Lable.json under action GetAllCircleByUserId and
 * reads the reply as ReturnData of CircleNew, a different result type from GetAllCircleRequest
 * even though both use the same endpoint.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleNew;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取用户的所有圈子
 */

public class GetAllCircleByUserRequest extends JPageRequest<CircleNew> {
    private Context context;
    private String userId;

    public GetAllCircleByUserRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<CircleNew> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<CircleNew>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // userId is the only parameter besides the action and is put as given; nothing here checks
        // it for null or empty.
        put("action", "GetAllCircleByUserId");
        put("userId", userId);
        return super.getRequePara();
    }
}
