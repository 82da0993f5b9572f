/*
 * Defines the GetMyAsk call to DOrH.json under AppConfig.apiBaseUrl. The caller gives userId, type
 * and fromId, page size 10 and direction 1 are fixed, and the reply is read as ReturnData of
 * Inquiry.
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

public class MyAskListRequest extends JPageRequest<Inquiry> {

	private Context context;
	private String userId;
	/**
	 * Sent as given with no check; which values are accepted is decided outside this class.
	 */
	private String type;
	private String fromId;

	public MyAskListRequest(Context context, String userId, String type, String fromId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.type = type;
		this.fromId = fromId;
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
		this.put("action", "GetMyAsk");
		this.put("userId", this.userId);
		this.put("type", this.type);
		// Fixed at 10. fromId, set once per instance, is the only paging value a caller can vary.
		this.put("pageSize", "10");
		this.put("fromId", this.fromId);
		this.put("direction", "1");
		return super.getRequePara();
	}

}
