/*
 * Asks User.json for action GetIsShowRecommend with no parameter of its own. The reply is decoded
 * as ReturnData of String, and the caller interprets the returned text.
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

public class ShowRecommendRequest extends JPageRequest<String> {

	private Context context;

	public ShowRecommendRequest(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "User.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<String>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		// The action value is the only parameter this class adds before returning the superclass's
		// map.
		put("action","GetIsShowRecommend");
		return super.getRequePara();
	}
}
