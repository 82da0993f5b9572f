/*
 * Requests the GetRecommendInviteTT action from Post.json under apiBaseUrl and parses the reply as
 * a ReturnData of InviteItem. The constructor takes a user id, an int post id and a fromId.
 * getRequePara adds these values and fixed paging values to the request parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InviteItem;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 推荐邀约
 */

public class RecommendInviteRequest extends JPageRequest<InviteItem> {
    private Context context;
    private String userId;
    private int postId;
    private String fromId;

    public RecommendInviteRequest(Context context, String userId, int postId, String fromId) {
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
    public ReturnData<InviteItem> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<InviteItem>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRecommendInviteTT");
        put("userId", userId);
        put("postId", postId);
        // Only userId, postId and fromId vary per call; pageSize is always the string "8" and
        // direction always "1".
        put("fromId", fromId);
        put("pageSize", "8");
        put("direction", "1");
        return super.getRequePara();
    }
}
