/*
 * Loads one post detail through the GetTTAnliDetail action on Post.json under apiBaseUrl and
 * parses it as a ReturnData of Forum. The post is picked by the tableInfoId given to the
 * constructor.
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
 * 求美案例详情
 */

public class TtAnliDetailRequest extends JPageRequest<Forum> {
    private Context context;
    private String tableInfoId;

    public TtAnliDetailRequest(Context context, String tableInfoId) {
        super(context);
        this.context = context;
        this.tableInfoId = tableInfoId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Post.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Forum>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetTTAnliDetail");
        // Only tableInfoId is sent besides the action; no user id or paging values are added.
        put("tableInfoId", tableInfoId);
        return super.getRequePara();
    }
}
