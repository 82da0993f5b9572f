/*
 * Adds a reply under a comment through the AddPostCommentReply action on Post.json and parses the
 * reply into ReturnData of SubReplies. It sends the same post identifiers, author, text and image
 * fields as AddPostCommentRequest, plus commentId and atUserId. All of them come from the
 * constructor and are copied into the parameter map on each getRequePara call.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SubReplies;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddPostReplyRequest extends JPageRequest<SubReplies> {

    private Context context;
    private String  userId;
    private String  postId;
    private String  tableInfoId;
    private String  postType;
    private String  content;
    private String  imgUrls;
    private String  commentId;
    private String  atUserId;

    /**
     * The arguments follow a fixed order: postType, postId, tableInfoId, commentId, userId,
     * atUserId, content, imgUrls. All eight are Strings, so swapping any two still compiles.
     */
    public AddPostReplyRequest(Context context, String postType, String postId, String tableInfoId, String commentId,String userId, String atUserId,String content, String imgUrls)
    {
        super(context);
        this.context = context;

        this.userId = userId;
        this.postId = postId;
        this.tableInfoId = tableInfoId;
        this.postType = postType;
        this.content = content;
        this.imgUrls = imgUrls;
        this.commentId=commentId;
        this.atUserId=atUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<SubReplies> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<SubReplies>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The keys are put in the same order as the constructor's parameters, which makes it
        // easier to spot a mismatch between the two.
        put("action", "AddPostCommentReply");
        put("postType", postType);
        put("postId", postId);
        put("tableInfoId", tableInfoId);
        put("commentId", commentId);
        put("userId", userId);
        put("atUserId", atUserId);
        put("content", content);
        put("imgUrls", imgUrls);
        return super.getRequePara();
    }
}
