/*
 * Fetches the replies under one comment from post.json, identified by commentId together with the
 * post's postType and tableInfoId. Replies are paged forward from fromId ten at a time and parsed
 * into ReturnData of Comment.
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

public class PostCommentReplyRequest extends JPageRequest<Comment> {
	private Context context;
	/**
	 * The comment and post identifiers and the paging cursor are all stored as strings and sent
	 * unchanged, with no null or empty checks.
	 */
	private String commentId, postType, tableInfoId, fromId;

	public PostCommentReplyRequest(Context _context, String _commentId,
			String _postType, String _tableInfoId, String _fromId) {
		super(_context);
		context = _context;
		commentId = _commentId;
		postType = _postType;
		tableInfoId = _tableInfoId;
		fromId = _fromId;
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
		put("action", "GetPostCommentReply");
		put("commentId", this.commentId);
		put("postType", this.postType);
		put("tableInfoId", this.tableInfoId);
		put("fromId", this.fromId);
		// Page size and Direction are constants; only fromId changes between page requests.
		put("pageSize", "10");
		put("Direction", "1");
		return super.getRequePara();
	}

}
