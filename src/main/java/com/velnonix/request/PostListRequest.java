/*
 * Loads posts for a user from Post.json and parses the reply as a ReturnData of Forum. The int
 * type picks the action: 1 sends GetMyTTPostByUserId and 2 sends GetReplyByPosts. userId,
 * myUserId, fromId and the paging values are sent in both cases.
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

/**
 * 帖子
 */
public class PostListRequest extends JPageRequest<Forum> {

	private Context context;

	private String fromId;

	private String userId;

	private String myUserId;

	private int type;

	public PostListRequest(Context context, String userId, String myUserId,
			String fromId, int type) {
		super(context);
		this.context = context;
		this.fromId = fromId;
		this.userId = userId;
		this.myUserId = myUserId;
		this.type = type;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson,
			String jsonstr) {
		return gson.fromJson(jsonstr,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		// For a type other than 1 or 2, no action key is added here, but the remaining parameters
		// are still put.
		if (type == 1) {
			put("action", "GetMyTTPostByUserId");
		} else if (type == 2) {
			put("action", "GetReplyByPosts");
		}

		put("userId", userId);
		put("fromId", fromId);
		put("myUserId", myUserId);
		put("pageSize", 10);
		put("direction", "1");

		return super.getRequePara();
	}
}
