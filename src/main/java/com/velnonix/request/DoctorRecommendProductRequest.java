/*
 * Fetches the products recommended for a doctor at a hospital with GetDoctorRecommendProduct on
 * DOrH.json, and decodes them as ReturnData of Market.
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

public class DoctorRecommendProductRequest extends JPageRequest<Market> {
	private String doctorId;
	private String hospitalId;

	/**
	 * Both ids are Strings in the order doctorId, hospitalId; no paging state is kept, so each
	 * instance stands for one fixed query.
	 */
	public DoctorRecommendProductRequest(Context context, String doctorId,
										 String hospitalId) {
		super(context);
		this.doctorId = doctorId;
		this.hospitalId = hospitalId;
	}

	@Override
	public ReturnData<Market> parseInterfaceResult(Gson gson,
			String resultString) {
		Type type = new TypeToken<ReturnData<Market>>() {
		}.getType();
		return gson.fromJson(resultString, type);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetDoctorRecommendProduct");
		put("doctorId", doctorId);
		put("hospitalId", hospitalId);
		return super.getRequePara();
	}

}
