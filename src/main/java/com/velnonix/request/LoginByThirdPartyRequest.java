/*
 * Logs in with a third-party account through User.json. The constructor takes openId, state,
 * nickName, userFace and kefuAccount, getRequePara sends them under the LoginByQQSina action, and
 * the reply is decoded into ReturnData<User>. Unlike most requests here, the payload is a User
 * object rather than a String.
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
 * 第三方账号登陆
 * 接口地址：User.json
 */
public class LoginByThirdPartyRequest extends JPageRequest<User> {

    private Context context;
    private String openId;
    private String state;
    private String nickName;
    private String userFace;
    private String kefuAccount;

    public LoginByThirdPartyRequest(Context context, String openId, String state, String nickName, String userFace, String kefuAccount) {
        super(context);
        this.context = context;
        this.openId = openId;
        this.state = state;
        this.nickName = nickName;
        this.userFace = userFace;
        this.kefuAccount = kefuAccount;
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

        put("action", "LoginByQQSina");
        put("openId", openId);
        put("state", state);
        put("nickName", nickName);
        put("userFace", userFace);
        // This key starts with an upper-case K while the field is kefuAccount. Keys are literal
        // strings, so renaming the field does not change what is sent.
        put("KefuAccount", kefuAccount);

        return super.getRequePara();
    }
}
