/*
 * Builds the sign-up check for an activity. It calls HD4.json with action CheckJoinHd, userId and
 * adId, and reads the reply as ReturnData of String.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Asks whether userId may sign up for activity adId (enough points); success means yes.
 */
public class JoinCheckRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String adId;

    public JoinCheckRequest(Context context, String userId, String adId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.adId = adId;
    }

    @Override
    public String getRequeURI() {
        // The path is fixed and joined to apiBaseUrl, so the host is whatever AppConfig holds.
        return AppConfig.apiBaseUrl + "/HD4.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "CheckJoinHd");
        put("userId", userId);
        // Both ids are Strings forwarded unchanged, with no check for empty or null.
        put("adId", adId);
        return super.getRequePara();
    }
}
