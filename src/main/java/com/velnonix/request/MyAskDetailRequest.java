/*
 * Builds the GetMyAskDetail call to DOrH.json under AppConfig.apiBaseUrl. It sends one tableInfoId
 * and reads the reply as ReturnData of Inquiry, the same element type MyAskListRequest uses.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Inquiry;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MyAskDetailRequest extends JPageRequest<Inquiry> {

	private Context context;
	private String tableInfoId;

	public MyAskDetailRequest(Context context, String tableInfoId) {
		super(context);
		this.context = context;
		this.tableInfoId = tableInfoId;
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
	public ReturnData<Inquiry> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Inquiry>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMyAskDetail");
		// This is the only input besides the action; no paging or user keys are added for this
		// call.
		this.put("tableInfoId", this.tableInfoId);
		return super.getRequePara();
	}

}
