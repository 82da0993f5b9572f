/*
 * Fetches case entries for a doctor with the GetDoctorAnLi action on DOrH.json, keyed by doctor
 * user id, doctor id and hospital id, and decodes them as ReturnData of Case.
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

public class DoctorCaseRequest extends JPageRequest<Case> {
	private String doctorId;
	private String doctorUserId;
	private String hospitalId;

	/**
	 * The arguments come in the order doctorUserId, doctorId, hospitalId; all are Strings, so
	 * swapping the two doctor ids still compiles but sends the wrong values.
	 */
	public DoctorCaseRequest(Context context, String doctorUserId,
							 String doctorId,String hospitalId) {
		super(context);
		this.doctorUserId = doctorUserId;
		this.doctorId = doctorId;
		this.hospitalId = hospitalId;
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

	/**
	 * No paging keys are added, so only the action and the three ids are staged.
	 */
	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetDoctorAnLi");
		put("doctorUserId", doctorUserId);
		put("doctorId", doctorId);
		put("hospitalId",hospitalId);
		return super.getRequePara();
	}
}
