/*
 * Requests action GetHotKeyword from Post.json and decodes the reply as ReturnData of
 * HotSearchObject. The action key is the only parameter this class adds.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.HotSearchObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HotKeywordRequest extends JPageRequest<HotSearchObject> {

	private Context context;

	public HotKeywordRequest(Context context ) {
		super(context);
		this.context = context;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Post.json";
	}

	@Override
	public ReturnData<HotSearchObject> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<HotSearchObject>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHotKeyword");
		return super.getRequePara();
	}


}
