/*
 * Fetches the pop-up window ad: it takes no input beyond the context and always asks Activity.json
 * for ads named app_windowad.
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
 * 弹窗广告
 */

public class GetAdsWindowRequest extends JPageRequest<Ads> {
    private Context context;

    public GetAdsWindowRequest(Context context) {
        super(context);
        this.context = context;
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
        put("action", "GetAds");
        put("AdEName", "app_windowad");
        // A page size of "1" asks for a single ad, and no label is sent, unlike
        // GetAdsByEnameRequest.
        put("pageSize", "1");
        return super.getRequePara();
    }
}
