/*
 * Fetches posts for one circle through the GetRecommendPostByCircleId action on Lable.json under
 * apiBaseUrl and parses them as a ReturnData of Forum. The circle id and the int top come from the
 * constructor.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 圈子对应的动态
 */

public class RecommendPostByCircleRequest extends JPageRequest<Forum> {
    private Context context;
    private String circleId;
    private int top;

    public RecommendPostByCircleRequest(Context context,String circleId,int top) {
        super(context);
        this.context = context;
        this.circleId = circleId;
        this.top = top;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Lable.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Forum>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRecommendPostByCircleId");
        put("circleId", circleId);
        // top is the only count-like value sent; unlike the paged requests, no pageSize, fromId or
        // direction is added.
        put("top", top);
        return super.getRequePara();
    }
}
