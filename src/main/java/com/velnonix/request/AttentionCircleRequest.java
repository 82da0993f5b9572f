/*
 * Supplies JPageRequest with the three parts of one server call: the Lable.json endpoint under
 * AppConfig.apiBaseUrl, the parameters (action GetAttentionCircleByUserId plus the constructor's
 * userId), and a parser that reads the JSON reply as ReturnData of Circle.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Circle;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AttentionCircleRequest extends JPageRequest<Circle> {

	private Context context;
	private String userId;

	public AttentionCircleRequest(Context context, String userId) {
		super(context);
		this.context = context;
		this.userId = userId;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Lable.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Circle> parseInterfaceResult(Gson gson, String jsonString) {
		// The anonymous TypeToken subclass keeps the full generic type through erasure, so Gson
		// builds Circle objects instead of untyped maps.
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Circle>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetAttentionCircleByUserId");
		this.put("userId", this.userId);
		return super.getRequePara();
	}

}
