/*
 * Builds the request that records a share as a new post on Post.json under action AddShareLog,
 * carrying the user, text, image URLs, labels, circle and the ID of the shared item, and reads the
 * reply as ReturnData of PostSuccess.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.PostSuccess;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 分享（新增）
 */

public class AddShareLogRequest extends JPageRequest<PostSuccess> {
    private Context context;
    private String userId;
    private String content;
    private String imgUrls;
    private String lableIds;
    private String shareId;
    private String circleId;

    public AddShareLogRequest(Context context, String userId, String content, String imgUrls, String lableIds
            , String shareId, String circleId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.content = content;
        this.imgUrls = imgUrls;
        this.lableIds = lableIds;
        this.shareId = shareId;
        this.circleId = circleId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<PostSuccess>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddShareLog");
        put("userId", userId);
        // Title is always sent as an empty string because this request keeps no title field; the
        // text travels in content.
        put("title", "");
        put("content", content);
        // The key is imgUrls, plural, unlike imgUrl in the other post requests, and the value is
        // passed through exactly as the caller joined it.
        put("imgUrls", imgUrls);
        put("lableIds", lableIds);
        put("shareId", shareId);
        put("circleId", circleId);
        return super.getRequePara();
    }
}
