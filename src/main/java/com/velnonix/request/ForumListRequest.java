/*
 * Builds one page of a circle's posts from the Lable.json endpoint under action GetPostByCircleId,
 * and parses the reply as ReturnData of Forum. Callers move through pages by building a new
 * request with a different fromId. circleId, type and userId are forwarded as given.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One page of the posts of a circle, older than fromId. type "1" gives all posts, "3" those with
 * a coupon.
 */
public class ForumListRequest extends JPageRequest<Forum> {
    private Context context;
    private String circleId;
    private String type;
    private String fromId;
    private String userId;

    public ForumListRequest(Context context, String circleId, String type, String fromId, String userId) {
        super(context);
        this.context = context;
        this.circleId = circleId;
        this.type = type;
        this.fromId = fromId;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<Forum>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetPostByCircleId");
        put("circleId", circleId);
        // type is sent as the caller's string, so "1" and "3" must be passed as text, not as
        // numbers.
        put("type", type);
        put("fromId", fromId);
        put("userId", userId);
        // Ten posts per page, sent as the string "10".
        put("pageSize", "10");
        return super.getRequePara();
    }
}
