/*
 * Reads vote counts from Post.json with action "GetVoteCountByPostId" for a user and a table info
 * id, parsing them as a ReturnData of VoteCountList.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.VoteCountList;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class VoteCountRequest extends JPageRequest<VoteCountList> {
    private Context context;
    private String userId;
    private String tableInfoId;

    /**
     * Both ids are Strings; the order is userId then tableInfoId.
     */
    public VoteCountRequest(Context context, String userId, String tableInfoId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.tableInfoId = tableInfoId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<VoteCountList> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<VoteCountList>>() {
        }.getType();
        // The token makes Gson fill the payload as a VoteCountList rather than a plain list or
        // map.
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetVoteCountByPostId");
        put("userId", this.userId);
        // The action name mentions a post id, but the only ids sent are userId and tableInfoId.
        put("tableInfoId", this.tableInfoId);
        return super.getRequePara();
    }

}
