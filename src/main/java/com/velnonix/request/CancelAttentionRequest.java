/*
 * Builds one cancel-follow call. getRequeURI names the endpoint, getRequePara adds the action,
 * user, type and project id, and parseInterfaceResult turns the reply JSON into a ReturnData.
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
 * Sends a CancelAttention action to the User endpoint, undoing AddAttentionRequest for the same
 * type and projectId. The reply payload is a plain String.
 */
public class CancelAttentionRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String type;
    private String projectId;

    public CancelAttentionRequest(Context context, String userId, String type, String projectId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.type = type;
        this.projectId = projectId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        // The anonymous TypeToken subclass gives Gson the full generic type ReturnData<String>; a
        // plain ReturnData.class would lose the element type.
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Several operations share User.json and the action value picks one. The puts come before
        // super.getRequePara() so that the returned parameters include them.
        put("action", "CancelAttention");
        put("userId", userId);
        put("type", type);
        put("projectId", projectId);
        return super.getRequePara();
    }
}
