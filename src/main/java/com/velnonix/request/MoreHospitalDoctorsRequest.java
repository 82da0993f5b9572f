/*
 * Sets up the GetMoreDoctorsByHospitalID call to DOrH.json under AppConfig.apiBaseUrl. The
 * hospitalId, fromId, pageSize and direction from the constructor are all sent with the action,
 * and the reply is read as ReturnData of Doctor.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Doctor;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MoreHospitalDoctorsRequest extends JPageRequest<Doctor> {

	private Context context;
	private String hospitalId;
	private String fromId;
	private String pageSize;
	/**
	 * Sent exactly as given. No value is checked here, so any string reaches the server.
	 */
	private String direction;

	/**
	 * Takes fromId before pageSize, then direction. All are Strings, so the compiler will not
	 * catch a swapped pair.
	 */
	public MoreHospitalDoctorsRequest(Context context, String hospitalId, String fromId, String pageSize, String direction) {
		super(context);
		this.context = context;
		this.hospitalId = hospitalId;
		this.fromId = fromId;
		this.pageSize = pageSize;
		this.direction = direction;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Doctor> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Doctor>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMoreDoctorsByHospitalID");
		this.put("hospitalId", this.hospitalId);
		this.put("pageSize", this.pageSize);
		this.put("fromId", this.fromId);
		this.put("direction", this.direction);
		return super.getRequePara();
	}

}
