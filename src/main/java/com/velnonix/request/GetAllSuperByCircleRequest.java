/*
 * Fetches the super members of a circle from Lable.json under action GetAllSuperByCircleId,
 * reading the reply as ReturnData of SuperCircle. The shorter constructor leaves fromId null while
 * the longer one sets it, and getRequePara adds paging keys only when top is "0".
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SuperCircle;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取标签里面的超级会员
 */

public class GetAllSuperByCircleRequest extends JPageRequest<SuperCircle> {
    private Context context;
    private String userId;
    private String circleId;
    private String top;
    private String fromId;

    public GetAllSuperByCircleRequest(Context context,String userId, String circleId, String top) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.circleId = circleId;
        this.top = top;
    }

    public GetAllSuperByCircleRequest(Context context,String userId, String circleId, String top, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.circleId = circleId;
        this.top = top;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<SuperCircle> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<SuperCircle>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllSuperByCircleId");
        put("circleId", circleId);
        put("userId", userId);
        put("top", top);
        // top must be non-null or equals throws NullPointerException. With "0", fromId, pageSize
        // "10" and direction "1" are added; with any other value, e.g. "1", only circleId, userId
        // and top follow the action. If the shorter constructor was used with "0", fromId is still
        // null when put.
        if (top.equals("0")) {
            put("fromId", fromId);
            put("pageSize", "10");
            put("direction", "1");
        }
        return super.getRequePara();
    }
}
