/*
 * Searches hospitals on Hospital.json with the FindHospital action, using the same filters as the
 * doctor search, one page at a time from fromId, and decodes the matches as ReturnData of
 * Hospital.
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

public class FindHospitalRequest extends JPageRequest<Hospital> {
	private Context context;
	private String province;
	private String city;
	private String name;
	private String classId;
	private String fromId;
	private String creditLevel;

	/**
	 * The arguments follow the same order as in FindDoctorRequest: province, city, name, classId,
	 * fromId, creditLevel.
	 */
	public FindHospitalRequest(Context context, String province, String city,
							   String name, String classId, String fromId,String creditLevel) {
		super(context);
		this.context = context;
		this.province = province;
		this.city = city;
		this.name = name;
		this.classId = classId;
		this.fromId = fromId;
		this.creditLevel = creditLevel;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Hospital.json";
	}

	@Override
	public ReturnData<Hospital> parseInterfaceResult(Gson gson,
			String resultString) {
		Type type = new TypeToken<ReturnData<Hospital>>() {
		}.getType();
		return gson.fromJson(resultString, type);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "FindHospital");
		put("creditLevel", creditLevel);
		put("province", province);
		put("city", city);
		put("name", name);
		put("fromId", fromId);
		put("classId", classId);
		// Only address is forced to an empty string here; unlike the doctor search, no hospitalId
		// key is added. Page size 10 and direction 1 are fixed.
		put("address", "");
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}
}
