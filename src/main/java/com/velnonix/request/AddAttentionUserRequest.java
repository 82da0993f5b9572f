/*
 * Sends the AddAttentionUser action to User.json with two user ids and reads the reply as
 * ReturnData with a String payload. It uses the same endpoint as AddAttentionRequest but sends
 * only the two ids, with no name, type or project.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddAttentionUserRequest extends JPageRequest<String> {
    private Context context;
    private String  myUserId;
    private String  toUserId;

    public AddAttentionUserRequest(Context context, String myUserId, String toUserId) {
        super(context);
        this.context   = context;
        this.myUserId    = myUserId;
        this.toUserId  = toUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddAttentionUser");
        // The constructor takes myUserId before toUserId, and each goes out under its own key.
        // Swapping the arguments therefore swaps the two roles in the request.
        put("myUserId", myUserId);
        put("toUserId", toUserId);
        return super.getRequePara();
    }
}
