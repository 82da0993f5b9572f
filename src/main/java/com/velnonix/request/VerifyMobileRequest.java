/*
 * Checks a mobile number and its code through User.json by sending userId, mobile and code under
 * VerifyMobile, and decodes the reply into ReturnData<User>.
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
 * 验证手机和验证码
 * 接口地址：User.json
 */
public class VerifyMobileRequest extends JPageRequest<User> {

    private Context context;
    private String userId;
    private String mobile;
    private String code;

    /**
     * All three values are stored as given. A null or blank code is not caught here and is passed
     * to put unchanged.
     */
    public VerifyMobileRequest(Context context, String userId, String mobile, String code) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String result) {
        // TypeToken keeps the User type argument so Gson can fill the generic payload of
        // ReturnData.
        return gson.fromJson(result, new TypeToken<ReturnData<User>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "VerifyMobile");
        put("userId", userId);
        put("mobile", mobile);
        put("code", code);

        return super.getRequePara();
    }
}
