/*
 * Loads one record through the GetSelfAskPlasticClass action on Post.json under apiBaseUrl and
 * parses it as a ReturnData of AskPlasticClass. The record is picked by the tableInfoId given to
 * the constructor.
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
 * 定制详细
 */

public class SelfAskPlasticClassRequest extends JPageRequest<AskPlasticClass> {
    private Context context;

    private String tableInfoId;

    public SelfAskPlasticClassRequest(Context context, String tableInfoId) {
        super(context);
        this.context = context;
        this.tableInfoId = tableInfoId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Post.json";
    }

    @Override
    public ReturnData<AskPlasticClass> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<AskPlasticClass>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetSelfAskPlasticClass");
        // tableInfoId is the only value that varies per call; the request has no paging
        // parameters.
        put("tableInfoId", tableInfoId);
        return super.getRequePara();
    }
}
