/*
 * Requests action GetHospitalAnLi from DOrH.json with hospitalUserId and hospitalId and decodes
 * the reply as ReturnData of Case. Unlike most sibling requests, it keeps no Context field; the
 * context goes only to the superclass constructor.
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

public class HospitalCaseRequest extends JPageRequest<Case> {

	private String hospitalUserId;
	private String hospitalId;

	public HospitalCaseRequest(Context context, String hospitalUserId , String hospitalId ) {
		super(context);
		this.hospitalUserId = hospitalUserId;
		this.hospitalId = hospitalId;
	}

	@Override
	public ReturnData<Case> parseInterfaceResult(Gson gson, String json) {
		// Without the TypeToken subclass, Gson would not know the element type and would produce
		// generic maps instead of Case objects.
		Type listType = new TypeToken<ReturnData<Case>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "DOrH.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHospitalAnLi");
		put("hospitalUserId",hospitalUserId);
		put("hospitalId",hospitalId);
		return super.getRequePara();
	}


}
