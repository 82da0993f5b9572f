/*
 * Describes a single unfollow call between two users: the User.json endpoint, the action
 * CancelAttentionUser with both user ids, and a reply that Gson parses into ReturnData<String>.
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
 * Stops myUserId following toUserId: the counterpart of AddAttentionUserRequest on the User
 * endpoint. The reply payload is a plain String.
 */
public class CancelAttentionUserRequest extends JPageRequest<String> {
    private Context context;
    private String myUserId;
    private String toUserId;

    public CancelAttentionUserRequest(Context context, String myUserId, String toUserId) {
        super(context);
        this.context = context;
        this.myUserId = myUserId;
        this.toUserId = toUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        // The TypeToken subclass keeps the generic element type, so Data entries are read as
        // Strings and not as untyped values.
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // These three keys are all this request adds. super.getRequePara() is called last, so what
        // it returns already holds them.
        put("action", "CancelAttentionUser");
        put("myUserId", myUserId);
        put("toUserId", toUserId);
        return super.getRequePara();
    }
}
