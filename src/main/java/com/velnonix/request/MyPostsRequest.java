/*
 * Loads one page of a user's posts from Post.json, choosing by listType between the user's own
 * posts and posts the user replied to. Paging moves forward from fromId in fixed pages of ten, and
 * the reply is parsed into ReturnData of Forum.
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

public class MyPostsRequest extends JPageRequest<Forum> {
	private Context context;
	private int listType;
	private String fromId, userId;

	public MyPostsRequest(Context _context, String _userId, String _fromId,
			int _listType) {
		super(_context);
		this.context = _context;
		this.userId = _userId;
		this.fromId = _fromId;
		this.listType = _listType;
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
		// 1: posts written by the user, 2: posts the user replied to
		if (listType == 1) {
			put("action", "GetMyPostByUserId");
			put("postType", "");
		} else if (listType == 2) {
			put("action", "GetPostByMyReply");
		}

		put("userId", this.userId);
		put("fromId", this.fromId);
		// Direction "1" and page size "10" are constants, so callers move through pages only by
		// passing a new fromId.
		put("direction", "1");
		put("pageSize", "10");
		return super.getRequePara();
	}

}
