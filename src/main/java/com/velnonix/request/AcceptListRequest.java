/*
 * Builds a paged request for the Message.json endpoint that asks for one user's accept list and
 * turns the JSON reply into ReturnData of Forum items. The userId and fromId given at construction
 * are written into the parameter map each time getRequePara runs, together with fixed paging
 * values.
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

public class AcceptListRequest extends JPageRequest<Forum> {

    private Context context;
    private String userId;
    private String fromId;

    public AcceptListRequest(Context context, String userId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Message.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson g, String json) {
        // The anonymous TypeToken subclass keeps the full generic type ReturnData<Forum> at
        // runtime, which Gson needs to build Forum objects instead of generic maps.
        return g.fromJson(json, new TypeToken<ReturnData<Forum>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAcceptListByUserId");
        put("userId", userId);
        put("fromId", fromId);
        // pageSize and direction are fixed strings, so every call asks for ten items the same way,
        // and only fromId changes from one page to the next.
        put("pageSize","10");
        put("direction","1");
        return super.getRequePara();
    }
}
