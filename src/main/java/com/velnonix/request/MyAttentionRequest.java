/*
 * Requests one page of a user's attention list from User.json with action "GetMyAttention" and
 * parses it as a ReturnData of User. Paging combines a fromId with a page index, while direction,
 * page size and type are fixed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MyAttentionRequest extends JPageRequest<User> {
    private Context context;
    private String userId;
    private String fromId;
    private int pageIndex;

    public MyAttentionRequest(Context context, String userId, String fromId, int pageIndex) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<User>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetMyAttention");
        put("userId", this.userId);
        put("fromId", this.fromId);
        // direction, pageSize and type are constant strings, so every call asks for pages of 10
        // with the same direction and type.
        put("direction", "1");
        put("pageSize", "10");
        put("type", "1");
        // Concatenating with an empty string turns the int into text, so a pageIndex of 2 is sent
        // as "2".
        put("pageIndex", this.pageIndex + "");
        return super.getRequePara();
    }

}
