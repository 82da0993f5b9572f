/*
 * Requests action GetHotSearch from Hospital.json, adding no parameter but the action, and decodes
 * the reply as ReturnData of String.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HotSearchRequest extends JPageRequest<String> {

	private Context context;

	public HotSearchRequest(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Hospital.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<String>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHotSearch");
		return super.getRequePara();
	}
}
