/*
 * Describes one call to Activity.json with action GetHuoDongState and decodes the reply as
 * ReturnData of ActivityState. The class overrides only the three JPageRequest hooks: the address,
 * the parameter map and the reply decoder.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.ActivityState;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ActivityStateRequest extends JPageRequest<ActivityState> {

	private Context context;

	public ActivityStateRequest(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Activity.json";
	}

	@Override
	public ReturnData<ActivityState> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<ActivityState>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHuoDongState");
		return super.getRequePara();
	}


}
