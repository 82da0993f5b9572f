/*
 * Requests a phone code for a mobile number through the GetPhoneCode action on MobileMsg.json and
 * parses the reply into a ReturnData of String.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Unlike the other requests, this class keeps no Context field of its own; the context is only
 * handed to the superclass constructor.
 */
public class PhoneCodeRequest extends JPageRequest<String> {

    private String mobile;

    public PhoneCodeRequest(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/MobileMsg.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<String>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetPhoneCode");
        put("mobile", mobile);
        return super.getRequePara();
    }
}
