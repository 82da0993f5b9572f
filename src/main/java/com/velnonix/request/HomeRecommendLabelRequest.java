/*
 * Asks Lable.json for action GetHomeRecommendLable and decodes the reply as ReturnData of Circle
 * rather than Lable. The element type differs from the other request on this endpoint, so the two
 * replies are not interchangeable.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Circle;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HomeRecommendLabelRequest extends JPageRequest<Circle> {

	private Context context;
	private String userId;

	public HomeRecommendLabelRequest(Context context , String userId) {
		super(context);
		this.context = context;
		this.userId = userId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Lable.json";
	}

	@Override
	public ReturnData<Circle> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Circle>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHomeRecommendLable");
		// The stored userId goes out under the key myUserId, so the field name and the key the
		// server sees differ.
		put("myUserId",userId);
		return super.getRequePara();
	}
}
