/*
 * Posts the SignByUserId action for one user to User.json under apiBaseUrl and parses the reply as
 * a ReturnData with a String payload. The only caller-supplied parameter is the user id.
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
 * 签到
 */

public class SignRequest extends JPageRequest<String> {
    private Context context;
    private String userId;

    public SignRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<String>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "SignByUserId");
        // Each call sends just the action and this userId; no date or other value is added here.
        put("userId", userId);
        return super.getRequePara();
    }
}
