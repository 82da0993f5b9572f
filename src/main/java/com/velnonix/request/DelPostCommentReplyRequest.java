/*
 * Asks Post.json to delete one reply under a comment, for the post kind named by postType, and
 * decodes the answer as ReturnData<String>. The overrides give the JPageRequest base the URL, the
 * four form fields and the Gson decoder.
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
 * 删除回复信息，基于案例或者基于求医
 * 接口地址：Post.json
 */
public class DelPostCommentReplyRequest extends JPageRequest<String> {

    private Context context;
    private String postType;
    private String userId;
    private String replyId;

    /**
     * Arguments arrive as postType, replyId, userId, which differs from the field order. Both ids
     * are Strings, so passing userId before replyId still compiles.
     */
    public DelPostCommentReplyRequest(Context context, String postType, String replyId, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.userId = userId;
        this.replyId = replyId;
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

        put("action", "DelPostCommentReply");
        put("postType", postType);
        put("replyId", replyId);
        put("userId", userId);

        return super.getRequePara();
    }
}
