/*
 * Asks Post.json to delete one comment, identified by commentId, for the post kind in postType,
 * and decodes the result as ReturnData<String>. The values stored by the constructor are read
 * again only in getRequePara.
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
 * 删除某个评论，基于案例或者基于求医
 * 接口地址：Post.json
 */
public class DelPostCommentRequest extends JPageRequest<String> {

    private Context context;
    private String postType;
    private String commentId;
    private String userId;

    public DelPostCommentRequest(Context context, String postType, String commentId, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.commentId = commentId;
        this.userId = userId;

    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        // The action value selects the operation on the Post.json endpoint; other requests in this
        // package post to the same URL with different action strings.
        put("action", "DelPostComment");
        put("postType", postType);
        put("commentId", commentId);
        put("userId", userId);

        return super.getRequePara();
    }
}
