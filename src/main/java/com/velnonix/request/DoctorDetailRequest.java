/*
 * Requests one doctor's detail record through the GetDoctorDetail action on DOrH.json, sending the
 * doctor id together with the current user id, and parses the reply into a ReturnData holding a
 * Doctor.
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

public class DoctorDetailRequest extends JPageRequest<Doctor> {

    private Context context;

    private String doctorId;

	private String userId;

    public DoctorDetailRequest(Context context,String doctorId,String userId) {
        super(context);
        this.context = context;
        this.doctorId = doctorId;
		this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/DOrH.json";
    }

    @Override
    public ReturnData<Doctor> parseInterfaceResult(Gson gson, String jsonstr) {
        // The anonymous TypeToken subclass keeps the full generic type ReturnData<Doctor> at
        // runtime, so Gson can build the nested Doctor instead of an untyped map.
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<Doctor>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorDetail");
        put("doctorId", doctorId);
		put("userId",userId);
        return super.getRequePara();
    }
}
