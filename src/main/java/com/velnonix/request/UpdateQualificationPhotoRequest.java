/*
 * Saves a doctor's qualification photos through Doctor.json by sending doctorId and photos under
 * UpdateQualificationPhoto, and decodes the reply as ReturnData<Doctor>.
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
 * 保存医生资质证书
 * 接口地址：Doctor.json
 */
public class UpdateQualificationPhotoRequest extends JPageRequest<Doctor> {

    private Context context;
    /**
     * All photos are passed as this single String. The class neither joins nor checks it, so the
     * caller supplies the finished value.
     */
    private String photos;
    private String doctorId;

    /**
     * The argument order is doctorId then photos, the reverse of the field declarations.
     */
    public UpdateQualificationPhotoRequest(Context context, String doctorId, String photos) {
        super(context);
        this.context = context;
        this.doctorId = doctorId;
        this.photos = photos;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Doctor.json";
    }

    @Override
    public ReturnData<Doctor> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<Doctor>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateQualificationPhoto");
        put("doctorId", doctorId);
        put("photos", photos);

        return super.getRequePara();
    }
}
