/*
 * Sends a mobile number and a code to MobileMsg.json with action "ValidatePhoneCode" and parses
 * the reply as a ReturnData of String. It keeps no Context field, only the two strings.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ValidatePhoneCodeRequest extends JPageRequest<String> {
    /**
     * Both values stay Strings, so leading zeros or a plus sign in the number or code are sent as
     * typed.
     */
    private String mobile;
    private String code;

    public ValidatePhoneCodeRequest(Context context, String mobile, String code) {
        super(context);
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/MobileMsg.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        // The reply payload is read as a String; no structured result type is used for this check.
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "ValidatePhoneCode");
        put("mobile", this.mobile);
        put("code", this.code);
        return super.getRequePara();
    }

}
