/*
 * Asks DOrH.json for a doctor's GetDoctorPopScience entries by doctor user id and decodes them as
 * ReturnData of Case, the same entity the doctor case request uses.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Case;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class DoctorScienceRequest extends JPageRequest<Case> {

/**
 * doctorUserId is the only value sent besides the action; no paging parameter is added.
 */
private String doctorUserId;


	public DoctorScienceRequest(Context context, String doctorUserId) {
		super(context);
		this.doctorUserId = doctorUserId;
	}

	@Override
	public ReturnData<Case> parseInterfaceResult(Gson gson,
			String resultString) {
		Type type = new TypeToken<ReturnData<Case>>() {
		}.getType();
		return gson.fromJson(resultString, type);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetDoctorPopScience");
		put("doctorUserId", doctorUserId);
		return super.getRequePara();
	}
}
