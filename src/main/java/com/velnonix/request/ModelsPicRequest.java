/*
 * Sets up the GetModelsPic call to Post.json under AppConfig.apiBaseUrl. It takes nothing but the
 * context, sends only the action and reads the reply as ReturnData of Models.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Models;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ModelsPicRequest extends JPageRequest<Models> {

	private Context context;

	public ModelsPicRequest(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Models> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Models>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		// No user or paging values are added, so every instance sends exactly the same parameters.
		this.put("action", "GetModelsPic");
		return super.getRequePara();
	}

}
