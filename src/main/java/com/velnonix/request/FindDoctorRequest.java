/*
 * Searches doctors on Doctor.json with the FindDoctor action by region, name, class id and credit
 * level, one page at a time from fromId, and decodes the matches as ReturnData of Doctor.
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

public class FindDoctorRequest extends JPageRequest<Doctor> {
	private Context context;
	private String province;
	private String city;
	private String name;
	private String classId;
	private String fromId;
	private String creditLevel;

	/**
	 * Six Strings follow the context in the order province, city, name, classId, fromId,
	 * creditLevel; none is checked, and a null goes to put as it is.
	 */
	public FindDoctorRequest(Context context, String province, String city,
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
		return AppConfig.apiBaseUrl + "/Doctor.json";
	}

	@Override
	public ReturnData<Doctor> parseInterfaceResult(Gson gson,
			String resultString) {
		Type type = new TypeToken<ReturnData<Doctor>>() {
		}.getType();
		return gson.fromJson(resultString, type);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "FindDoctor");
		put("creditLevel", creditLevel);
		put("province", province);
		put("city", city);
		put("name", name);
		put("fromId", fromId);
		put("classId", classId);
		// hospitalId and address are sent as empty strings on every call, so this request cannot
		// filter by hospital or address; pageSize "10" and direction "1" are fixed as well.
		put("hospitalId", "");
		put("address", "");
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}
}
