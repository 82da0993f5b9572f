/*
 * Requests action GetHospitalRecommendProduct from DOrH.json for a single hospitalId and decodes
 * the reply as ReturnData of Market, the same element type the hospital product list uses. The
 * context goes only to the superclass, so this class stores just the hospital id.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Market;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HospitalRecommendProductRequest extends JPageRequest<Market> {

	private String hospitalId;

	public HospitalRecommendProductRequest(Context context, String hospitalId ) {
		super(context);
		this.hospitalId = hospitalId;
	}

	@Override
	public ReturnData<Market> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Market>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "DOrH.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHospitalRecommendProduct");
		put("hospitalId",hospitalId);
		return super.getRequePara();
	}

}
