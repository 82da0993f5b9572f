/*
 * Builds the Logout call, which shares User.json under AppConfig.apiBaseUrl with LoginRequest and
 * is told apart only by its action value. It sends the stored userId and reads the reply as
 * ReturnData of String.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class LogoutRequest extends JPageRequest<String> {

	private Context context;
	private String userId;

	public LogoutRequest(Context context, String userId) {
		super(context);
		this.context = context;
		this.userId = userId;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/User.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String jsonString) {
		// The element type is String, so no entity class is involved in reading this reply.
		return gson.fromJson(jsonString, new TypeToken<ReturnData<String>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "Logout");
		this.put("userId", this.userId);
		return super.getRequePara();
	}

}
