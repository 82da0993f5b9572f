/*
 * Builds the feedback call. getRequeURI points at System.json, getRequePara sends action
 * AddFeedBack with userId, content and contact, and parseInterfaceResult reads the reply as
 * ReturnData of String. The constructor only keeps the values.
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
 * Sends the user's feedback text and contact. The reply payload is a plain String.
 */
public class FeedbackRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String content;
    private String contact;

    public FeedbackRequest(Context context, String userId, String content, String contact) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/System.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddFeedBack");
        put("userId", userId);
        // content and contact are passed through unchanged. Empty or null text is not rejected
        // here, so any check belongs to the caller.
        put("content", content);
        put("contact", contact);
        return super.getRequePara();
    }
}
