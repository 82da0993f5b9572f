/*
 * Loads comments for one hospital from Hospital.json with action GetHospitalCommentList and
 * decodes the reply as ReturnData of HospitalComment. The caller supplies only hospitalId and
 * fromId. Page size and direction are fixed, so only those two values vary between instances.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.HospitalComment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HospitalCommentListRequest extends JPageRequest<HospitalComment> {

	private Context context;
	private String hospitalId;
	private String fromId;

	public HospitalCommentListRequest(Context context ,String hospitalId ,String fromId) {
		super(context);
		this.context = context;
		this.hospitalId = hospitalId;
		this.fromId = fromId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Hospital.json";
	}

	@Override
	public ReturnData<HospitalComment> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<HospitalComment>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHospitalCommentList");
		put("hospitalId",hospitalId);
		put("fromId",fromId);
		// Page size "10" and direction "1" are sent as strings and are the same for every
		// instance.
		put("pageSize","10");
		put("direction","1");
		return super.getRequePara();
	}


}
