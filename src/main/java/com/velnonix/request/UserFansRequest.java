/*
 * Lists a user's fans from User.json with action "GetUserFansList" and parses them as a ReturnData
 * of User. It sends two separate user ids and pages from fromId.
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

public class UserFansRequest extends JPageRequest<User> {
    private Context context;
    private String userId;
    /**
     * myUserId is sent alongside userId as its own key, so the two ids can differ.
     */
    private String myUserId;
    private String fromId;

    public UserFansRequest(Context context, String userId, String myUserId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.myUserId = myUserId;
        this.fromId = fromId;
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
        put("action", "GetUserFansList");
        put("userId", this.userId);
        put("myUserId", this.myUserId);
        put("fromId", this.fromId);
        // Direction and page size are fixed strings; no page index is sent, so paging moves only
        // by fromId.
        put("direction", "1");
        put("pageSize", "10");
        return super.getRequePara();
    }

}
