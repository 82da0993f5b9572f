/*
 * Builds the call that verifies a headline author. The constructor keeps thirteen values, and
 * getRequePara sends them to User.json under action VerifyTTUser with keys spelled as the field
 * names. parseInterfaceResult reads the reply as ReturnData of String. Pictures are referred to
 * only by URL, so they must be uploaded before this request is built.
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
 * Sends a headline (TT) author's verification data: profile, hospital, licence number and the
 * URLs of the uploaded ID, supplement and work card pictures. The reply payload is a String.
 */
public class TopLineVerifyRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String userType;
    private String userFace;
    private String realName;
    private String sex;
    private String ttName;
    private String authIntro;
    private String hospitalId;
    private String hospitalName;
    private String medicNum;
    private String cardUrl;
    private String otherUrl;
    private String cardCwb;

    /**
     * Thirteen String arguments follow context, so the compiler cannot catch two of them swapped.
     * Keep this order in step with the callers.
     */
    public TopLineVerifyRequest(Context context, String userId, String userType, String userFace, String realName, String sex, String ttName, String authIntro, String hospitalId, String hospitalName, String medicNum, String cardUrl, String otherUrl, String cardCwb) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.userType = userType;
        this.userFace = userFace;
        this.realName = realName;
        this.sex = sex;
        this.ttName = ttName;
        this.authIntro = authIntro;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.medicNum = medicNum;
        this.cardUrl = cardUrl;
        this.otherUrl = otherUrl;
        this.cardCwb = cardCwb;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "VerifyTTUser");
        put("userId", userId);
        put("userType", userType);
        put("userFace", userFace);
        put("realName", realName);
        // sex and userType are forwarded as the caller's strings, with no mapping to codes here.
        put("sex", sex);
        put("ttName", ttName);
        put("authIntro", authIntro);
        put("hospitalId", hospitalId);
        put("hospitalName", hospitalName);
        put("medicNum", medicNum);
        // The three picture URLs go out under the keys cardUrl, otherUrl and cardCwb, so renaming
        // a key changes what the server receives.
        put("cardUrl", cardUrl);
        put("otherUrl", otherUrl);
        put("cardCwb", cardCwb);
        return super.getRequePara();
    }
}
