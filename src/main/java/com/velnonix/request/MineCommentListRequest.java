/*
 * Builds one page of a user's comments. It calls Post.json with action GetCommentListByUserId,
 * passing userId, the fromId cursor and atType, and parses the reply into ReturnData of
 * MineComment.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MineComment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One page of the comments of userId, older than fromId. atType picks those written by the user
 * or those received.
 */
public class MineCommentListRequest extends JPageRequest<MineComment> {
    private Context context;
    private String userId;
    private String fromId;
    private String atType;

    public MineCommentListRequest(Context context, String userId, String fromId, String atType) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.atType = atType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<MineComment> parseInterfaceResult(Gson gson, String json) {
        // Gson uses the captured generic type, so each item becomes a MineComment.
        return gson.fromJson(json, new TypeToken<ReturnData<MineComment>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCommentListByUserId");
        put("userId", userId);
        put("fromId", fromId);
        // atType is forwarded as given. The caller chooses the value that picks written or
        // received comments.
        put("atType", atType);
        // Paging is fixed at ten items per page and direction "1", so only fromId changes between
        // pages.
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }
}
