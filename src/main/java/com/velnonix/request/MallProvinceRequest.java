/*
 * Sets up the GetMallProvince call to Class.json under AppConfig.apiBaseUrl, which takes no input
 * besides the context. getRequePara puts only the action, and the reply is read as ReturnData of
 * Province.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Province;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 商城省份请求
 */
public class MallProvinceRequest extends JPageRequest<Province> {

	/**
	 * There are no fields, so every instance sends identical parameters.
	 */
	public MallProvinceRequest(Context context) {
		super(context);
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Class.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Province> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Province>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMallProvince");
		return super.getRequePara();
	}

}
