/*
 * Sends a user's profile values to User.json with action "UpdateUserInfo" and reads a ReturnData
 * of String back. All eight values come from the constructor in a fixed order and are copied into
 * the parameters in getRequePara.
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

public class UpdateUserInfoRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String nickname;
    private String userFace;
    private String email;
    private String sex;
    private String province;
    private String city;
    private String perSignature;

    /**
     * Every argument after Context is a String, so swapping two compiles silently; keep the order
     * userId, nickname, userFace, email, sex, province, city, perSignature.
     */
    public UpdateUserInfoRequest(Context context, String userId, String nickname, String userFace, String email,
                                 String sex, String province, String city, String perSignature) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
        this.userFace = userFace;
        this.email = email;
        this.sex = sex;
        this.province = province;
        this.city = city;
        this.perSignature = perSignature;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "UpdateUserInfo");
        // Each field is put even when null; no value is skipped or checked here, so how a null is
        // sent depends on the inherited put.
        put("userId", this.userId);
        put("nickname", this.nickname);
        put("userFace", this.userFace);
        put("email", this.email);
        put("sex", this.sex);
        put("province", this.province);
        put("city", this.city);
        // Keys match the field names exactly, so renaming a field leaves the sent key as written
        // here.
        put("perSignature", this.perSignature);
        return super.getRequePara();
    }
}
