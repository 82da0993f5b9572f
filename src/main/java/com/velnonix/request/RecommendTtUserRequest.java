/*
 * Sends the GetRecommendTTUser action to DOrH.json under apiBaseUrl and parses the reply as a
 * ReturnData of TTUser. The constructor takes a user id, a fromId and a page size. All three
 * values are passed through as request parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.TTUser;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 推荐求美
 */

public class RecommendTtUserRequest extends JPageRequest<TTUser> {
    private Context context;
    private int pageSize;
    private String fromId;
    private String userId;

    public RecommendTtUserRequest(Context context, String userId, String fromId, int pageSize) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.pageSize = pageSize;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "DOrH.json";
    }

    @Override
    public ReturnData<TTUser> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<TTUser>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRecommendTTUser");
        put("userId", userId);
        put("fromId", fromId);
        // Unlike most siblings, which fix pageSize as a string, this request sends the caller's
        // int; a call with pageSize 6 puts the boxed Integer 6. direction stays fixed at "1".
        put("pageSize", pageSize);
        put("direction", "1");
        return super.getRequePara();
    }
}
