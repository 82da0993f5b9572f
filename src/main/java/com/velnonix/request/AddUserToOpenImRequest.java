/*
 * Builds the request that registers a user with the OpenIM endpoint under action AddUserToOpenIM,
 * optionally naming the user who referred them, and reads the reply as ReturnData of String.
 */
package com.velnonix.request;

import android.content.Context;
import android.text.TextUtils;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.util.ClickUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 加入openIm
 */

public class AddUserToOpenImRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String channelId;
    private String fromUserId;

    public AddUserToOpenImRequest(Context context, String userId, String fromUserId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromUserId = fromUserId;
        // The channel ID is looked up once here, so each request object keeps the value from its
        // construction time.
        channelId = ClickUtil.getChannelId(this.context);
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/OpenIM.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddUserToOpenIM");
        put("userId", userId);
        put("channelId", channelId);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // fromUserId key is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(fromUserId)) {
            put("fromUserId", fromUserId);
        }
        return super.getRequePara();
    }
}
