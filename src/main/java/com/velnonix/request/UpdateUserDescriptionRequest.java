/*
 * Saves a user's profile text through User.json by sending userId and userInfo under
 * UpdateUserDescription, and decodes the reply as ReturnData<User>.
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
 * 保存用户简介信息
 * 接口地址：User.json
 */
public class UpdateUserDescriptionRequest extends JPageRequest<User> {

    private Context context;
    /**
     * The profile text is sent under the key userInfo, not under a key matching the action name.
     */
    private String userInfo;
    private String userId;

    /**
     * Arguments come as userId then userInfo. Both are Strings, so swapping them compiles without
     * error.
     */
    public UpdateUserDescriptionRequest(Context context, String userId, String userInfo) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.userInfo = userInfo;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<User>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateUserDescription");
        put("userId", userId);
        put("userInfo", userInfo);

        return super.getRequePara();
    }
}
