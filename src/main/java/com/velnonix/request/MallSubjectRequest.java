/*
 * Specifies the GetMallJingXuanSubject call to Activity.json under AppConfig.apiBaseUrl. It sends
 * the province and city given to the constructor and reads the reply as ReturnData of Ads.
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

public class MallSubjectRequest extends JPageRequest<Ads> {

	private Context context;
	private String province;
	private String city;

	public MallSubjectRequest(Context context, String province, String city) {
		super(context);
		this.context = context;
		// City is assigned first, but the constructor still takes province before city, matching
		// the order in which the keys are put.
		this.city = city;
		this.province = province;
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
		this.put("action", "GetMallJingXuanSubject");
		this.put("province", this.province);
		this.put("city", this.city);
		return super.getRequePara();
	}

}
