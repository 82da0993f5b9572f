/*
 * Fetches action GetHospitalDetail from DOrH.json for one hospital and one user, and decodes the
 * reply as ReturnData of Hospital. The constructor takes hospitalId before userId, the reverse of
 * several sibling requests, so argument order matters at call sites.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HospitalDetailRequest extends JPageRequest<Hospital> {

	private Context context;
	private String hospitalId;
	private String userId;


	public HospitalDetailRequest(Context context ,String hospitalId , String userId) {
		super(context);
		this.context = context;
		this.hospitalId = hospitalId;
		this.userId = userId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "DOrH.json";
	}

	@Override
	public ReturnData<Hospital> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Hospital>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHospitalDetail");
		put("hospitalId",hospitalId);
		// Both identifiers are stored as given; this class does no null check on either.
		put("userId",userId);
		return super.getRequePara();
	}


}
