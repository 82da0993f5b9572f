/*
 * Fetches app ads from Activity.json with the GetAPPAds2 action and parses the reply into
 * ReturnData of Ads. Apart from the Context it takes no arguments, and unlike ActivityAdsRequest
 * it sends no fromId or paging values.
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

public class AppAdsRequest extends JPageRequest<Ads> {

    private Context context;

    public AppAdsRequest(Context context) {
        super(context);
        this.context = context;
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
        // Only the action is put here, so this class adds nothing to the parameter map that varies
        // from one call to the next.
        put("action", "GetAPPAds2");
        return super.getRequePara();
    }
}
