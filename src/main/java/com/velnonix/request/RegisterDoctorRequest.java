/*
 * Registers a doctor or a hospital through User.json, with type sent alongside the other details,
 * and decodes the reply as ReturnData<String>. The five string arguments are stored as given and
 * forwarded unchanged under matching keys, with RegisterByHospitalOrDoctor as the action.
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
 * 注册医生或者注册医院
 * 接口地址：User.json
 */
public class RegisterDoctorRequest extends JPageRequest<String> {

    private Context context;
    private String userName;
    private String hospitalName;
    private String mobile;
    private String email;
    private String type;

    /**
     * No argument is checked or trimmed in this class; null or empty values go to put as they are.
     */
    public RegisterDoctorRequest(Context context, String userName, String hospitalName, String mobile, String email, String type) {
        super(context);
        this.context = context;
        this.userName = userName;
        this.hospitalName = hospitalName;
        this.mobile = mobile;
        this.email = email;
        this.type = type;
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

        put("action", "RegisterByHospitalOrDoctor");
        put("userName", userName);
        put("hospitalName", hospitalName);
        put("mobile", mobile);
        put("email", email);
        put("type", type);

        return super.getRequePara();
    }
}
