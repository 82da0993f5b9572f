/*
 * Fetches ads from Activity.json by their ad name, optionally narrowed by a label, with the caller
 * choosing how many to return; the reply is read as ReturnData of Ads.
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
 * 按广告名称获取广告
 */

public class GetAdsByEnameRequest extends JPageRequest<Ads> {
    private Context context;
    private String adEName;
    private String pageSize;
    private String lableId;

    public GetAdsByEnameRequest(Context context, String adEName, String pageSize, String lableId) {
        super(context);
        this.context = context;
        this.adEName = adEName;
        this.pageSize = pageSize;
        this.lableId = lableId;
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
        // The key is AdEName with capital letters, the same key GetAdsWindowRequest uses with a
        // fixed name; pageSize is a string, e.g. "5", passed through unchanged.
        put("AdEName", adEName);
        put("lableId", lableId);
        put("pageSize", pageSize);
        return super.getRequePara();
    }
}
