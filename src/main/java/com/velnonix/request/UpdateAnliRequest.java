/*
 * Updates an existing post through Post.json under the UpdateAnli action. It sends the post's
 * tableinfoId with the new title, content and imgUrl, and decodes the reply into
 * ReturnData<PostSuccess> rather than a plain String.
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
 * 修改案例
 * 接口地址：Post.json
 */
public class UpdateAnliRequest extends JPageRequest<PostSuccess> {


    private String tableinfoId;
    private String title;
    private String content;
    private String imgUrl;

    /**
     * The Context is handed only to the base constructor. The four strings are stored as given,
     * and none is checked for null or empty.
     */
    public UpdateAnliRequest(Context context, String tableinfoId, String title, String content, String imgUrl) {
        super(context);
        this.tableinfoId = tableinfoId;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<PostSuccess>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateAnli");
        // The key is spelled tableinfoId with a lower-case i, unlike the tableInfoId key in
        // DeletePostRequest.
        put("tableinfoId", tableinfoId);
        put("title", title);
        put("content", content);
        put("imgUrl", imgUrl);

        return super.getRequePara();
    }
}
