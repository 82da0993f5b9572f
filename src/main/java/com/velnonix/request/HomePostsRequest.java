/*
 * Fetches home posts from Post.json with action GetHomePosts and decodes the reply as ReturnData
 * of Forum. The caller's fromId, pageSize and currentPage control paging, while direction is
 * fixed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HomePostsRequest extends JPageRequest<Forum> {

	private Context context;
	private String fromId;
	private String userId;
	private int pageSize;
	private int currentPage;

	public HomePostsRequest(Context context, String userId , String fromId , int pageSize ,int currentPage) {
		super(context);
		this.context = context;
		this.fromId = fromId;
		this.userId = userId;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Forum>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHomePosts");
		put("userId",userId);
		put("fromId",fromId);
		// pageSize and currentPage are ints, so put receives boxed Integer values. Several sibling
		// requests send their page sizes as strings instead.
		put("pageSize",pageSize);
		put("currentPage",currentPage);
		// Direction is always the string "1"; no constructor argument can change it.
		put("direction","1");
		return super.getRequePara();
	}
}
