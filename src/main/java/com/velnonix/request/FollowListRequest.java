/*
 * Builds one paged call for the users who follow userId. It uses the Message.json endpoint and
 * action GetFollowListByUserId, with fromId as the cursor and ten users per page, and parses the
 * reply into ReturnData of User.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 关注我的人: one page of the users who followed userId, paged by fromId like VoteListRequest.
 */
public class FollowListRequest extends JPageRequest<User> {
    private Context context;
    private String userId;
    private String fromId;

    public FollowListRequest(Context context, String userId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Message.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String json) {
        // Each payload item becomes a User through the captured generic type.
        return gson.fromJson(json, new TypeToken<ReturnData<User>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetFollowListByUserId");
        put("userId", userId);
        // fromId is the only paging value the caller controls. pageSize "10" and direction "1" are
        // fixed strings.
        put("fromId", fromId);
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }
}
