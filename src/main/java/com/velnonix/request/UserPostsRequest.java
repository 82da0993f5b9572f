/*
 * Lists posts with the GetMyPostByUserId action on Post.json, sending userId, myUserId, a postType
 * filter and fromId, and parses the reply into a ReturnData of Forum.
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

public class UserPostsRequest extends JPageRequest<Forum> {

	private Context context;

	private String userId;

	private String fromId;

	private String postType;

	private String myUserId;


	/**
	 * The argument order is userId, fromId, postType, myUserId, unlike PostListRequest, which
	 * takes userId, myUserId, fromId. All are strings, so a swap still compiles.
	 */
	public UserPostsRequest(Context context, String userId, String fromId,
			String postType, String myUserId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.postType = postType;
		this.myUserId = myUserId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson,
			String jsonstr) {
		return gson.fromJson(jsonstr, new TypeToken<ReturnData<Forum>>() {
		}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetMyPostByUserId");
		put("userId", userId);
		put("myUserId", myUserId);
		put("postType", postType);
		put("fromId", fromId);
		// Each call asks for 10 items. Only userId, myUserId, postType and fromId vary between
		// calls.
		put("pageSize", "10");
		put("Direction", "1");
		return super.getRequePara();
	}
}
