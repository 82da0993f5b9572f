/*
 * Fetches symptom category labels from Class.json under action GetAskPlasticClass, keyed by an ad
 * ID from the caller, and reads the reply as ReturnData of AskPlasticClass.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.AskPlasticClass;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 症状求医-取症状分类标签
 */

public class GetAskPlasticClassRequest extends JPageRequest<AskPlasticClass> {
    private Context context;
    private String adId;
    public GetAskPlasticClassRequest(Context context, String adId) {
        super(context);
        this.context = context;
        this.adId = adId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Class.json";
    }

    @Override
    public ReturnData<AskPlasticClass> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<AskPlasticClass>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAskPlasticClass");
        // adId is the only input besides the action; it is passed through as given, so a null or
        // empty value is not caught here.
        put("adId",adId);
        return super.getRequePara();
    }
}
