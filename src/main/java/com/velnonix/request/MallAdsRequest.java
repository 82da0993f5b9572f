/*
 * Defines the GetMallAds call to Activity.json under AppConfig.apiBaseUrl. The constructor's
 * province, city and classId are sent with the action, and the reply is read as ReturnData of Ads.
 * MallSubjectRequest and MallZiSubjectRequest use the same endpoint and Ads type, so the action
 * value is what tells these calls apart.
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

public class MallAdsRequest extends JPageRequest<Ads> {

	private Context context;
	private String province;
	private String city;
	private String classId;

	public MallAdsRequest(Context context, String province, String city, String classId) {
		super(context);
		this.context = context;
		this.province = province;
		this.city = city;
		this.classId = classId;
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
		this.put("action", "GetMallAds");
		this.put("province", this.province);
		this.put("city", this.city);
		this.put("classId", this.classId);
		return super.getRequePara();
	}

}
