/*
 * Builds the request that submits a new case entry: the constructor stores the user, title,
 * content and image URL, getRequeURI points at the Post.json endpoint, getRequePara sends them
 * with action AddAnli, and parseInterfaceResult turns the reply into a ReturnData of PostSuccess.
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
 * 添加病例
 */

public class AddAnliRequest extends JPageRequest<PostSuccess> {
    private Context context;
    private String userId;
    private String title;
    private String content;
    private String imgUrl;

    public AddAnliRequest(Context context, String userId, String title, String content, String imgUrl) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.content = content;
        this.title = title;
        this.imgUrl = imgUrl;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson gson1, String s) {
        // The anonymous TypeToken keeps the full generic type ReturnData<PostSuccess> at runtime,
        // which Gson needs to fill the nested payload; a plain class literal would lose it to
        // erasure.
        return gson1.fromJson(s, new TypeToken<ReturnData<PostSuccess>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddAnli");
        put("userId", userId);
        put("fromType", 1);
        put("content", content);
        put("title", title);
        put("imgUrl", imgUrl);
        return super.getRequePara();
    }
}
