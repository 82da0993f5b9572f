/*
 * Retrieves entries through the GetMyReplyComment action on Post.json for a user, and parses the
 * reply into a ReturnData of MineComment. Here the caller supplies fromType, whereas
 * AddPostRequest hard-codes it to "1".
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MineComment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MyReplyCommentsRequest extends JPageRequest<MineComment> {

	private Context context;

	private String userId;

	private String fromId;

	private String fromType;

	public MyReplyCommentsRequest(Context context, String userId,
			String fromId, String fromType) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.fromType = fromType;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<MineComment> parseInterfaceResult(Gson gson,
			String jsonstr) {
		return gson.fromJson(jsonstr,
				new TypeToken<ReturnData<MineComment>>() {
				}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetMyReplyComment");
		put("userId", userId);
		put("fromId", fromId);
		put("fromType", fromType);
		// Page size 10 and direction "1" are constants, so every call differs only in userId,
		// fromId and fromType.
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}
}
