/*
 * Checks for a newer app version with the GetNewVersion action on System.json, sending the user
 * id, and parses the reply into a ReturnData of Update.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Update;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VersionCheckRequest extends JPageRequest<Update> {

    private Context context;

    private String userId;

    public VersionCheckRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/System.json";
    }

    @Override
    public ReturnData<Update> parseInterfaceResult(Gson gson, String jsonstr) {
        // The TypeToken carries ReturnData<Update> into Gson. A plain ReturnData.class would lose
        // the Update type to erasure and leave the payload untyped.
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<Update>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetNewVersion");
        put("userId", userId);
        return super.getRequePara();
    }

}
