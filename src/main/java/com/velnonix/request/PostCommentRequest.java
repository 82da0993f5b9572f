/*
 * Fetches comments on a post, identified by postType and tableInfoId, from post.json, ten per page
 * forward from fromId. It also sends the viewing user's id and the post author's id, and parses
 * the reply into ReturnData of Comment.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Comment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PostCommentRequest extends JPageRequest<Comment> {
	private Context context;
	/**
	 * All five values are taken as strings and sent as given; none are checked for null or empty.
	 */
	private String postType, tableInfoId, fromId, viewUserId, postUserId;

	public PostCommentRequest(Context _context, String _postType,
			String _tableInfoId, String _fromId, String _viewUserId,
			String _postUserId) {
		super(_context);
		context = _context;
		postType = _postType;
		tableInfoId = _tableInfoId;
		fromId = _fromId;
		viewUserId = _viewUserId;
		postUserId = _postUserId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/post.json";
	}

	@Override
	public ReturnData<Comment> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Comment> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Comment>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPostComment");
		put("postType", this.postType);
		put("tableInfoId", this.tableInfoId);
		put("fromId", this.fromId);
		// Page size and Direction are fixed, so a later page needs a new instance built with a
		// different fromId.
		put("pageSize", "10");
		put("Direction", "1");
		put("viewUserId", this.viewUserId);
		put("postUserId", this.postUserId);
		return super.getRequePara();
	}

}
