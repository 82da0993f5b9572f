/*
 * Sends a like or dislike on one post to Post.json. postType and tableInfoId pick the post, type
 * carries the choice and userId goes alongside, and the reply is decoded as ReturnData<String>.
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
 * 对某个帖子进行点赞或者点踩
 * 接口地址：Post.json
 */
public class SetPostSupportCountRequest extends JPageRequest<String> {

    private Context context;
    private String postType;
    private String tableInfoId;
    private int type;
    private String userId;

    public SetPostSupportCountRequest(Context context, String postType, String tableInfoId, int type, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.tableInfoId = tableInfoId;
        this.type = type;
        this.userId = userId;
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

        put("action", "SetPostSupportCount");
        put("postType", postType);
        put("tableInfoId", tableInfoId);
        // type goes to put as a boxed Integer, whereas SetCommentGoodCountRequest converts its int
        // to a String first. Code that reads the parameter map therefore sees different value
        // types.
        put("type", type);
        put("userId", userId);

        return super.getRequePara();
    }
}
