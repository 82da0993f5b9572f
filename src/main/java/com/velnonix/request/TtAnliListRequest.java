/*
 * Lists one user's posts through the GetTTAnliList action on Post.json under apiBaseUrl and parses
 * them as a ReturnData of Forum. userId and fromId come from the constructor.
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
 * 个人首页求美分享
 */

public class TtAnliListRequest extends JPageRequest<Forum> {
    private Context context;
    private String userId;
    private String fromId;

    /**
     * Arguments arrive as userId then fromId; both are Strings, so the order must match.
     */
    public TtAnliListRequest(Context context, String userId, String fromId) {
        super(context);
        this.context = context;
        this.fromId = fromId;
        this.userId = userId;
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
        put("action", "GetTTAnliList");
        put("userId", userId);
        put("fromId", fromId);
        // pageSize is the int literal 10 here, not the string "10" used by several siblings;
        // direction is fixed to "1".
        put("pageSize", 10);
        put("direction", "1");
        return super.getRequePara();
    }
}
