/*
 * Lists the doctors of one hospital with GetDoctorsByHospitalID on DOrH.json and decodes them as
 * ReturnData of Doctor.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Doctor;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HospitalDoctorsRequest extends JPageRequest<Doctor> {

/**
 * hospitalId is the only value sent besides the action; no page size or fromId is added here.
 */
private String hospitalId;


	public HospitalDoctorsRequest(Context context, String hospitalId) {
		super(context);
		this.hospitalId = hospitalId;
	}

	@Override
	public ReturnData<Doctor> parseInterfaceResult(Gson gson,
			String resultString) {
		Type type = new TypeToken<ReturnData<Doctor>>() {
		}.getType();
		return gson.fromJson(resultString, type);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetDoctorsByHospitalID");
		put("hospitalId", hospitalId);
		return super.getRequePara();
	}
}
