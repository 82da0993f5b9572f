/*
 * Defines the GetMessageTypeList call to Message.json under AppConfig.apiBaseUrl. It sends a
 * userId and a lastOpenTime and reads the reply as ReturnData of Message.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Message;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MessageTypeListRequest extends JPageRequest<Message> {

	private Context context;
	private String userId;
	/**
	 * Kept as a String and passed through untouched, so its format is whatever the caller
	 * supplies; this class parses no date.
	 */
	private String lastOpenTime;

	public MessageTypeListRequest(Context context, String userId,String lastOpenTime) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.lastOpenTime = lastOpenTime;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Message.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Message> parseInterfaceResult(Gson gson, String jsonString) {
		// The TypeToken carries Message as the generic argument past erasure, so Gson builds
		// Message objects.
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Message>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMessageTypeList");
		this.put("userId", this.userId);
		this.put("lastOpenTime", this.lastOpenTime);
		return super.getRequePara();
	}

}
