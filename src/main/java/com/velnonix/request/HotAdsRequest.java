/*
 * Requests action GetHotAds from Activity.json and decodes the reply as ReturnData of Ads. No
 * caller value reaches the parameters; this class adds only the action key.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Ads;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HotAdsRequest extends JPageRequest<Ads> {

	private Context context;

	public HotAdsRequest(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Activity.json";
	}

	@Override
	public ReturnData<Ads> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Ads>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHotAds");
		return super.getRequePara();
	}
}
