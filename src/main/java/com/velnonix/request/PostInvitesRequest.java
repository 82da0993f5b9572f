/*
 * Requests action GetInvitesByPostTT from Post.json for a user and a numeric post id and decodes
 * the reply as ReturnData of InviteList. The page size is fixed at "8" for every instance.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InviteList;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PostInvitesRequest extends JPageRequest<InviteList> {

	private Context context;
	private String userId;
	private int postId;

	public PostInvitesRequest(Context context, String userId ,int postId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.postId = postId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Post.json";
	}

	@Override
	public ReturnData<InviteList> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<InviteList>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetInvitesByPostTT");
		put("userId",userId);
		// postId is an int here, so put receives a boxed Integer, whereas AddPostAcceptRequest
		// passes its post id as a String.
		put("postId",postId);
		put("pageSize","8");
		return super.getRequePara();
	}


}
