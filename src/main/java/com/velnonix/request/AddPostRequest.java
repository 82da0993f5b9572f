/*
 * Builds the AddTTPost call, which sends a post's text, image URLs and label ids to Post.json
 * under AppConfig.apiBaseUrl. The constructor only stores the values. getRequePara adds them
 * through the inherited put and then returns the inherited parameter map. parseInterfaceResult
 * turns the JSON reply into a ReturnData that wraps a PostSuccess.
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

public class AddPostRequest extends JPageRequest<PostSuccess> {

    private Context context;

    private String userId;

    private String content;

    private String imgUrls;

    private String labelIds;

    public AddPostRequest(Context context, String userId,String content,String imgUrls,String labelIds) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.content = content;
        this.imgUrls = imgUrls;
        this.labelIds = labelIds;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<PostSuccess>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddTTPost");
        put("userId", userId);
        put("content", content);
        put("imgUrls", imgUrls);
        put("lableIds", labelIds);
        // fromType is always sent as the fixed string "1", whatever the caller does.
        put("fromType", "1");
        return super.getRequePara();
    }
}
