/*
 * Specifies the GetMyActivity call to Activity.json under AppConfig.apiBaseUrl. The userId, state,
 * fromId and pageSize from the constructor are sent with the action and a fixed direction of 1,
 * and the reply is read as ReturnData of Ads.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Ads;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MyActivityRequest extends JPageRequest<Ads> {

	private Context context;
	private String userId;
	/**
	 * Sent as given with no check, so the set of valid values is decided outside this class.
	 */
	private String state;
	private String fromId;
	private String pageSize;

	public MyActivityRequest(Context context, String userId, String state, String fromId, String pageSize) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.state = state;
		this.fromId = fromId;
		this.pageSize = pageSize;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Activity.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Ads> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Ads>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMyActivity");
		this.put("userId", this.userId);
		this.put("state", this.state);
		this.put("fromId", this.fromId);
		this.put("pageSize", this.pageSize);
		// Always 1 here; the caller has no way to change it for this request.
		this.put("direction", "1");
		return super.getRequePara();
	}

}
