/*
 * Fetches the activities attached to one post, identified by its table info ID, post type and
 * circle, from the post endpoint under action GetAdsByPost, and reads the reply as ReturnData of
 * PostAds.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.PostAds;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 帖子详情的相关活动
 */

public class GetAdsByPostRequest extends JPageRequest<PostAds> {
    private Context context;
    private String circleId;
    private String tableInfoId;
    private String postType;

    public GetAdsByPostRequest(Context context, String circleId, String tableInfoId, String postType) {
        super(context);
        this.context = context;
        this.circleId = circleId;
        this.tableInfoId = tableInfoId;
        this.postType = postType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/post.json";
    }

    @Override
    public ReturnData<PostAds> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<PostAds>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The three IDs are put exactly as given; none is checked or defaulted here, so an empty
        // or null one is not caught by this class.
        put("action", "GetAdsByPost");
        put("postType", postType);
        put("tableInfoId", tableInfoId);
        put("circleId", circleId);
        return super.getRequePara();
    }
}
