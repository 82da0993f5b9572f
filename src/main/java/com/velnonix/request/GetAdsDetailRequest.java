/*
 * Fetches the details of one activity by its ID for a given user from Activity.json under action
 * GetAdsDetailById, reading the reply as ReturnData of Ads, the same type the ad list requests
 * return.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Ads;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取活动详情
 */

public class GetAdsDetailRequest extends JPageRequest<Ads> {
    private Context context;
    private String adId;
    private String userId;

    public GetAdsDetailRequest(Context context, String adId, String userId) {
        super(context);
        this.context = context;
        this.adId = adId;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<Ads> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Ads>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Sharing Activity.json with the ad list requests, this one is told apart only by its
        // action and by sending adId instead of AdEName.
        put("action", "GetAdsDetailById");
        put("adId", adId);
        put("userId", userId);
        return super.getRequePara();
    }
}
