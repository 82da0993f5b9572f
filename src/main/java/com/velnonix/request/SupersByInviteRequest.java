/*
 * Requests the GetSupersByInvite action from Post.json under apiBaseUrl and parses the reply as a
 * ReturnData of InviteList. The constructor takes a user id, an int post id and a fromId. The
 * request also carries fixed paging values.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InviteList;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 邀约超人榜
 */

public class SupersByInviteRequest extends JPageRequest<InviteList> {
    private Context context;
    private String userId;
    private int postId;
    private String fromId;

    public SupersByInviteRequest(Context context, String userId, int postId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Post.json";
    }

    @Override
    public ReturnData<InviteList> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<InviteList>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetSupersByInvite");
        put("userId", userId);
        put("postId", postId);
        put("fromId", fromId);
        // The parameter shape matches the invite recommendation request, but pageSize here is
        // fixed to "4" and direction to "1".
        put("pageSize", "4");
        put("direction", "1");
        return super.getRequePara();
    }
}
