/*
 * Asks Post.json for the shared posts of one user, with fromId left empty and page size fixed at
 * fifty, and parses the reply as ReturnData of Forum.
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

public class MySharePostsRequest extends JPageRequest<Forum> {
	private Context context;

	private String userId;

	public MySharePostsRequest(Context _context, String _userId) {
		super(_context);
		this.context = _context;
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
		put("action", "GetMySharePostByUserId");
		put("userId", this.userId);
		// Because fromId is empty and the other values are constants, every call for the same user
		// sends identical parameters, and this class offers no way to ask for a later page.
		put("fromId", "");
		put("pageSize", "50");
		put("Direction", "1");
		return super.getRequePara();
	}

}
