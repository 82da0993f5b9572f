/*
 * Asks User.json to send a verification code to a mobile number by passing mobile and vcode under
 * the SendIdentifyCode action, then decodes ReturnData<String>.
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
 * 发送手机验证码
 * 接口地址：User.json
 */
public class SendIdentifyCodeRequest extends JPageRequest<String> {

    private String mobile;
    private String vcode;

    /**
     * Only mobile and vcode are kept; the Context goes straight to the base constructor and is not
     * stored in this class.
     */
    public SendIdentifyCodeRequest(Context context, String mobile, String vcode) {
        super(context);
        this.mobile = mobile;
        this.vcode = vcode;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "SendIdentifyCode");
        // The key Vcode starts with an upper-case letter, unlike the lower-case mobile key below.
        put("Vcode", vcode);
        put("mobile", mobile);

        return super.getRequePara();
    }
}
