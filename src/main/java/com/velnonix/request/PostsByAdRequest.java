/*
 * Fetches posts tied to an ad id and type from Post.json for a given user, paging forward from
 * fromId ten at a time, and parses them into ReturnData of Forum. The constructor only stores the
 * four strings, and getRequePara turns them into parameters.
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

public class PostsByAdRequest extends JPageRequest<Forum> {
	private Context context;
	private String type, adId, fromId, userId;

	public PostsByAdRequest(Context _context, String _type, String _adId,
			String _fromId, String _userId) {
		super(_context);
		this.context = _context;
		this.type = _type;
		this.adId = _adId;
		this.fromId = _fromId;
		this.userId = _userId;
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
		put("action", "GetPostsByAdId");
		put("type", this.type);
		put("adId", this.adId);
		put("fromId", this.fromId);
		// Page size and direction are fixed, and fromId has no setter, so loading the next page
		// means building a new instance with a different fromId.
		put("pageSize", "10");
		put("direction", "1");
		put("userId", this.userId);
		return super.getRequePara();
	}
}
