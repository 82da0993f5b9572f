/*
 * Sends a "VoteAskPlastic" action to Post.json with user, post, table info and ad ids plus class
 * ids, text content and image URLs, and parses the reply as a ReturnData of Comment. All seven
 * values are fixed at construction and copied into the parameters only when getRequePara is
 * called.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Comment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PostVoteAskRequest extends JPageRequest<Comment> {
    private Context context;
    private String userId;
    private String postId;
    private String tableInfoId;
    private String adId;
    /**
     * classIds and imgUrls are each a single String passed through unchanged, so any list of ids
     * or URLs arrives already joined by the caller.
     */
    private String classIds;
    private String content;
    private String imgUrls;

    /**
     * Seven String arguments in a row means a swapped pair still compiles; keep the order userId,
     * postId, tableInfoId, adId, classIds, content, imgUrls.
     */
    public PostVoteAskRequest(Context context, String userId, String postId, String tableInfoId,
                              String adId, String classIds, String content, String imgUrls) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.tableInfoId = tableInfoId;
        this.adId = adId;
        this.classIds = classIds;
        this.content = content;
        this.imgUrls = imgUrls;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<Comment> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Comment>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // VoteAskRequest sends the same action name, but to HD4.json and without class ids,
        // content or images.
        put("action", "VoteAskPlastic");
        put("userId", this.userId);
        put("postId", this.postId);
        put("tableInfoId", this.tableInfoId);
        put("adId", this.adId);
        put("classIds", this.classIds);
        put("content", this.content);
        put("imgUrls", this.imgUrls);
        return super.getRequePara();
    }
}
