/*
 * Fetches top items from HD4.json with action "GetTopHd" and parses them as a ReturnData of Forum;
 * no caller value is needed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TopHdRequest extends JPageRequest<Forum> {
    private Context context;


    public TopHdRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/HD4.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Forum>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Only the action is added, so the result depends on nothing from this object beyond what
        // super.getRequePara() adds.
        put("action", "GetTopHd");
        return super.getRequePara();
    }

}
