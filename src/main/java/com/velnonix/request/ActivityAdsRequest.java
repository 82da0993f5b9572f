/*
 * Requests activity ads from Activity.json in pages of ten, keyed by the fromId the caller
 * supplies, and parses the reply into ReturnData of Ads. The constructor only stores fromId.
 * getRequePara writes it with the action name and the fixed paging values, then returns the
 * superclass's parameter map.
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
 * 活动
 */
public class ActivityAdsRequest extends JPageRequest<Ads> {
    private Context    context;
    private String     fromId;

    public ActivityAdsRequest(Context context, String fromId) {
        super(context);
        this.context = context;
        this.fromId  = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<Ads> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<Ads>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The action value selects the operation on Activity.json, which other requests here also
        // post to with different actions.
        put("action", "GetActivityAds");
        put("fromId", fromId);
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }
}
