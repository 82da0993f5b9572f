/*
 * Sends the BindMobileByLogin action to User.json under AppConfig.apiBaseUrl and parses the JSON
 * reply as a ReturnData of User. The constructor captures the user id, mobile number and code, and
 * getRequePara adds them to the parameters. The overridden getters are the only place those
 * captured values are read.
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
 * 绑定手机
 */

public class BindMobileRequest extends JPageRequest<User> {
    private Context context;
    private String mobile;
    private String code;
    private String userId;

    public BindMobileRequest(Context context, String userId, String mobile, String code) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String s) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // User objects inside ReturnData rather than untyped maps.
        return gson.fromJson(s, new TypeToken<ReturnData<User>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "BindMobileByLogin");
        put("userId", userId);
        put("mobile", mobile);
        put("code", code);
        // All four entries are put before super.getRequePara() is called, and its result is
        // returned unchanged.
        return super.getRequePara();
    }
}
