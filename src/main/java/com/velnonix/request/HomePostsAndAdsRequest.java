/*
 * Requests action GetHomePostsAndAds from Post.json for a user, a label and a fromId, and decodes
 * the reply as ReturnData of HomeForum. The three strings are fixed at construction. getRequePara
 * adds them under their keys and then returns the superclass's map.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.HomeForum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HomePostsAndAdsRequest extends JPageRequest<HomeForum> {

	private Context context;
	private String userId;
	private String lableId;
	private String fromId;

	public HomePostsAndAdsRequest(Context context, String userId ,String lableId , String fromId ) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.lableId = lableId;
		this.fromId = fromId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Post.json";
	}

	@Override
	public ReturnData<HomeForum> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<HomeForum>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHomePostsAndAds");
		put("userId",userId);
		// The key is spelled lableId. The server receives the key text exactly as written here, so
		// renaming it changes the request.
		put("lableId",lableId);
		put("fromId",fromId);
		return super.getRequePara();
	}


}
