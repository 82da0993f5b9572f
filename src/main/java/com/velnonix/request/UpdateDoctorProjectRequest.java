/*
 * Saves a doctor's treatment projects through Doctor.json by sending doctorId and projectIds under
 * UpdateDoctorProject, and decodes ReturnData<Doctor>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Doctor;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 保存诊疗项目
 * 接口地址：Doctor.json
 */
public class UpdateDoctorProjectRequest extends JPageRequest<Doctor> {

    private Context context;
    /**
     * All project ids travel in this one String. This class does no joining or splitting, so the
     * caller provides the finished value.
     */
    private String projectIds;
    private String doctorId;

    public UpdateDoctorProjectRequest(Context context, String doctorId, String projectIds) {
        super(context);
        this.context = context;
        this.doctorId = doctorId;
        this.projectIds = projectIds;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Doctor.json";
    }

    @Override
    public ReturnData<Doctor> parseInterfaceResult(Gson gson, String result) {
        // TypeToken keeps the Doctor type argument so Gson can build the generic ReturnData
        // payload.
        return gson.fromJson(result, new TypeToken<ReturnData<Doctor>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateDoctorProject");
        put("doctorId", doctorId);
        put("projectIds", projectIds);

        return super.getRequePara();
    }
}
