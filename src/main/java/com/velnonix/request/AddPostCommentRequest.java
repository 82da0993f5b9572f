/*
 * Adds a comment to a post via the AddPostComment action on Post.json and parses the reply into
 * ReturnData of Comment. The post is identified by postType, postId and tableInfoId together, and
 * the comment carries the author id, text and image URLs. Values stored by the constructor are
 * written into the parameter map each time getRequePara is called.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Comment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddPostCommentRequest extends JPageRequest<Comment> {

    private Context context;
    private String  userId;
    private String  postId;
    private String  tableInfoId;
    private String  postType;
    private String  content;
    private String  imgUrls;

    /**
     * The arguments arrive as postType, postId, tableInfoId, userId, content, imgUrls, which is a
     * different order from the fields. Every parameter after the Context is a String, so the
     * compiler cannot catch swapped arguments.
     */
    public AddPostCommentRequest(Context context, String postType, String postId, String tableInfoId, String userId, String content, String imgUrls)
    {
        super(context);
        this.context = context;

        this.userId = userId;
        this.postId = postId;
        this.tableInfoId = tableInfoId;
        this.postType = postType;
        this.content = content;
        this.imgUrls = imgUrls;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<Comment> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<Comment>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddPostComment");
        put("postType", postType);
        put("postId", postId);
        put("tableInfoId", tableInfoId);
        put("userId", userId);
        put("content", content);
        put("imgUrls", imgUrls);
        return super.getRequePara();
    }
}
