/*
 * Fetches advertising activities with no caller-supplied parameters. The only key added is the
 * action GetWantengAds, the request goes to activity.json, and the reply is decoded as
 * ReturnData<WantengAds>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.WantengAds;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取广告活动
 * 接口地址：activity.json
 *
 */
public class WantengAdsRequest extends JPageRequest<WantengAds> {

    private Context context;

    public WantengAdsRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/activity.json";
    }

    @Override
    public ReturnData<WantengAds> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<WantengAds>>() {
        }.getType());
    }
    @Override
    public Map<String, Object> getRequePara() {

        // No other keys are added, so whatever getRequePara returns beyond action comes from the
        // base class.
        put("action", "GetWantengAds");


        return super.getRequePara();
    }
}
