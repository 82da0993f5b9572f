/*
 * Builds the GetMallZiSubject call to Activity.json under AppConfig.apiBaseUrl. It needs only the
 * context, sends the action alone and reads the reply as ReturnData of Ads.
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

public class MallZiSubjectRequest extends JPageRequest<Ads> {

	private Context context;

	public MallZiSubjectRequest(Context context) {
		super(context);
		this.context = context;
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
		// Nothing else is put, so this request carries no province or city, unlike
		// MallSubjectRequest on the same endpoint.
		this.put("action", "GetMallZiSubject");
		return super.getRequePara();
	}

}
