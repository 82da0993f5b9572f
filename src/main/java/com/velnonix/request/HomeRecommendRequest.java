/*
 * Fetches recommended home-page posts from Post.json, sending only an action and the page size
 * given to the constructor, and parses the reply as ReturnData of Forum.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HomeRecommendRequest extends JPageRequest<Forum> {
	private Context context;
	/**
	 * Kept as a String and sent unchanged; nothing here checks that it holds a number or is
	 * non-null.
	 */
	private String pageSize;

	public HomeRecommendRequest(Context _context, String _pageSize) {
		super(_context);
		this.context = _context;
		this.pageSize = _pageSize;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Forum> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetHomeRecommendPosts");
		put("pageSize", this.pageSize);
		return super.getRequePara();
	}

}
