/*
 * Fetches user information from User.json with action "GetUserSetInfo" for two ids, userId and
 * viewUserId, and parses it as a ReturnData of User.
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

public class UserSetInfoRequest extends JPageRequest<User> {
    private Context context;
    private String userId;
    private String viewUserId;

    /**
     * The two String ids sit next to each other, so a swapped call still compiles; the order is
     * userId then viewUserId.
     */
    public UserSetInfoRequest(Context context, String userId, String viewUserId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.viewUserId = viewUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        // Gson maps the reply onto User through this token; a malformed body raises a
        // JsonSyntaxException.
        Type type = new TypeToken<ReturnData<User>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetUserSetInfo");
        put("userId", this.userId);
        // viewUserId is sent as its own key, apart from userId, even when both hold the same
        // value.
        put("viewUserId", this.viewUserId);
        return super.getRequePara();
    }

}
