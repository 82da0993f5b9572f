/*
 * Asks Lable.json for action GetHomeLableIds for one user and decodes the reply as ReturnData of
 * Lable. The only value the caller supplies is userId, which the constructor stores and
 * getRequePara adds to the parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Lable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HomeLabelIdsRequest extends JPageRequest<Lable> {

	private Context context;
	private String userId;

	public HomeLabelIdsRequest(Context context, String userId ) {
		super(context);
		this.context = context;
		this.userId = userId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Lable.json";
	}

	@Override
	public ReturnData<Lable> parseInterfaceResult(Gson gson, String json) {
		// The TypeToken subclass keeps ReturnData<Lable> intact past erasure, so Gson decodes each
		// nested element as a Lable.
		Type listType = new TypeToken<ReturnData<Lable>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHomeLableIds");
		put("userId",userId);
		return super.getRequePara();
	}
}
