/*
 * Submits a booking with the OrderDoctorOrHospital action on Order.json. It sends the user's name,
 * phone number, phoneCode, requirements, order type, doctor id, hospital id and orderTime. The
 * reply is parsed as a ReturnData of String, so the payload is read as a plain JSON string rather
 * than an entity.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class OrderSubmitRequest extends JPageRequest<String> {

	private Context context;

	private String userId;

	private String userName;

	private String phoneNum;

	private String phoneCode;

	private String require;

	private String orderType;

	private String doctorId;

	private String hospitalId;

    private String orderTime;
	
	/**
	 * After the context the constructor takes ten strings. Since every one is a String, the
	 * argument order at the call site is the only thing that keeps values from being swapped.
	 */
	public OrderSubmitRequest(Context context, String userId, String userName,
			String phoneNum, String phoneCode, String require,
			String orderType,String doctorId,String hospitalId,String orderTime) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.userName = userName;
		this.phoneNum = phoneNum;
		this.phoneCode = phoneCode;
		this.require = require;
		this.orderType = orderType;
		this.doctorId = doctorId;
		this.hospitalId = hospitalId;
        this.orderTime = orderTime;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Order.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String jsonstr) {
		return gson.fromJson(jsonstr, new TypeToken<ReturnData<String>>() {
		}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
        put("action", "OrderDoctorOrHospital");
        put("userId", userId);
        put("userName", userName);
        put("phoneNum", phoneNum);
        put("phoneCode", phoneCode);
        put("require", require);
        put("orderType", orderType);
        put("doctorId", doctorId);
        put("hospitalId", hospitalId);
        // All ten values are forwarded as given, each under a key named like its constructor
        // argument.
        put("orderTime", orderTime);
		return super.getRequePara();
	}
}
