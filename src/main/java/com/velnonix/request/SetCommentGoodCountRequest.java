/*
 * Changes the like count of one comment through Post.json, for the post kind in postType, and
 * decodes ReturnData<String>. The caller picks the change with increaseType, an int that
 * getRequePara turns into text before sending it with commentId and userId.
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
 * 修改某个评论的点赞数，基于案例或者基于求医
 * 接口地址：Post.json
 */
public class SetCommentGoodCountRequest extends JPageRequest<String> {

    private Context context;
    private String postType;
    private String commentId;
    private String userId;
    private int increaseType;

    /**
     * increaseType comes second in the arguments, after postType and before commentId, while the
     * fields list it last.
     */
    public SetCommentGoodCountRequest(Context context, String postType, int increaseType, String commentId, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.commentId = commentId;
        this.userId = userId;
        this.increaseType = increaseType;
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

        put("action", "SetCommentGoodCount");
        put("postType", postType);
        // String.valueOf turns the int into its decimal text, so 1 is sent as "1".
        put("increaseType", String.valueOf(increaseType));
        put("commentId", commentId);
        put("userId", userId);

        return super.getRequePara();
    }
}
