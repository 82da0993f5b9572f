/*
 * Saves a doctor's profile text through Doctor.json by sending doctorDescription and doctorId
 * under the UpdateDoctorDescription action. The reply is decoded as ReturnData<User>, not
 * ReturnData<Doctor>, so callers receive a User payload even though the endpoint is Doctor.json.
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
 * 保存医生个人简介
 * 接口地址：Doctor.json
 */
public class UpdateDoctorDescriptionRequest extends JPageRequest<User> {

    private Context context;
    private String doctorDescription;
    private String doctorId;

    /**
     * The arguments come as doctorId then doctorDescription. Both are Strings, so swapping them
     * still compiles but sends the text as the id.
     */
    public UpdateDoctorDescriptionRequest(Context context, String doctorId, String doctorDescription) {
        super(context);
        this.context = context;
        this.doctorId = doctorId;
        this.doctorDescription = doctorDescription;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Doctor.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<User>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateDoctorDescription");
        put("doctorDescription", doctorDescription);
        put("doctorId", doctorId);

        return super.getRequePara();
    }
}
