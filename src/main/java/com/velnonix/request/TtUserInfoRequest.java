/*
 * Fetches a user's profile through the GetTTByUserInfo action on User.json under apiBaseUrl and
 * parses it as a ReturnData of User. The request carries two ids: the profile's userId and
 * myUserId.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 求美个人信息
 */

public class TtUserInfoRequest extends JPageRequest<User> {
    private Context context;
    private String userId;
    private String myUserId;

    /**
     * userId is the profile to load and myUserId comes second; both are Strings, so swapped
     * arguments compile silently.
     */
    public TtUserInfoRequest(Context context, String userId,String myUserId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.myUserId = myUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<User>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetTTByUserInfo");
        put("userId", userId);
        put("myUserId", myUserId);
        return super.getRequePara();
    }
}
