/*
 * Deletes a whole post, identified by tableInfoId and userId, through Post.json and decodes the
 * reply as ReturnData<String>. Construction only stores the arguments; getRequePara turns them
 * into the action, postType, tableInfoId and userId fields.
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
 * 删除案例或者求医
 * 接口地址：Post.json
 */
public class DeletePostRequest extends JPageRequest<String> {

    private Context context;
    private String postType;
    private String tableInfoId;
    private String userId;

    public DeletePostRequest(Context context, String postType, String tableInfoId, String userId) {
        super(context);
        this.context = context;
        this.postType = postType;
        this.tableInfoId = tableInfoId;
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

        put("action", "DeletePost");
        put("postType", postType);
        // The key is tableInfoId with a capital I, while UpdateAnliRequest sends tableinfoId, so
        // copy keys per class rather than across classes.
        put("tableInfoId", tableInfoId);
        put("userId", userId);

        return super.getRequePara();
    }
}
