/*
 * Asks Post.json for the good-reply count of one comment with GetGoodReplyCountByCommentId,
 * sending the post type and the requesting user, and decodes the reply as ReturnData of
 * ForumSupport.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.ForumSupport;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class GoodReplyCountRequest  extends JPageRequest<ForumSupport> {
    private Context context;
    private String postType;
    private String commentId;
    private String userId;


    /**
     * postType and commentId are Strings, while the invite requests take postId as an int; all
     * values are sent exactly as passed.
     */
    public GoodReplyCountRequest(Context context, String postType, String commentId, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.commentId = commentId;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Post.json";
    }

    @Override
    public ReturnData<ForumSupport> parseInterfaceResult(Gson gson,
                                                               String resultString) {
        // The captured ReturnData<ForumSupport> type makes Gson build ForumSupport objects for the
        // data part.
        Type type = new TypeToken<ReturnData<ForumSupport>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetGoodReplyCountByCommentId");
        put("postType", postType);
        put("commentId", commentId);
        put("userId", userId);
        return super.getRequePara();
    }
}
