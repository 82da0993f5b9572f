/*
 * Submits a sign-up for an activity to HD4.json and parses the reply into ReturnData of
 * AskPlastic. The constructor captures the ad id, the user's id, name and mobile number, free text
 * and image URLs. getRequePara copies them into the parameter map under keys matching their field
 * names, with the action fixed to BaoMingHD.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.AskPlastic;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ActivitySignUpRequest extends JPageRequest<AskPlastic> {

    private Context context;
    private String  adId;
    private String  userId;
    private String  userName;
    private String  mobile;
    private String  content;
    private String  imgUrls;
    private String  spare;

    public ActivitySignUpRequest(Context context, String adId, String userId, String userName,String mobile, String content, String imgUrls) {
        super(context);
        this.context = context;

        this.adId=adId;
        this.userId=userId;
        this.userName=userName;
        this.mobile=mobile;
        this.content=content;
        this.imgUrls=imgUrls;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/HD4.json";
    }

    @Override
    public ReturnData<AskPlastic> parseInterfaceResult(Gson g, String json) {
        // Gson needs the full generic type ReturnData<AskPlastic>, which the TypeToken subclass
        // preserves past erasure. Without it, the nested AskPlastic data would come back as
        // untyped maps.
        return g.fromJson(json, new TypeToken<ReturnData<AskPlastic>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The parameters are put before the superclass's getRequePara is called. Whatever map that
        // call returns is therefore read after these values are stored.
        put("action", "BaoMingHD");
        put("adId", adId);
        put("userId", userId);
        put("userName", userName);
        put("mobile", mobile);
        put("content", content);
        put("imgUrls", imgUrls);
        return super.getRequePara();
    }
}
