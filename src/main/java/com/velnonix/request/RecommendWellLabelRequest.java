/*
 * Requests the GetRecommendWellDHLable action from DOrH.json under apiBaseUrl and parses the reply
 * as a ReturnData of CircleLable. The request carries a single int type chosen by the caller.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 *专家推荐标签列表
 */

public class RecommendWellLabelRequest extends JPageRequest<CircleLable> {
    private Context context;
    private int type;

    public RecommendWellLabelRequest(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "DOrH.json";
    }

    @Override
    public ReturnData<CircleLable> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<CircleLable>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRecommendWellDHLable");
        // type is sent as given; this class does no range check on it.
        put("type", type);
        return super.getRequePara();
    }
}
