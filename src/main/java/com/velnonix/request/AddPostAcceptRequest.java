/*
 * Sends action AddPostAccept to Post.json with six identifiers and decodes the reply as ReturnData
 * of Forum. The constructor captures the identifiers once, and getRequePara copies them into the
 * parameters each time it runs. Different identifiers therefore need a new instance.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AddPostAcceptRequest extends JPageRequest<Forum> {

	private Context context;
	private String userId;
	private String postId;
	private String tableInfoId;
	private String postType;
	private String replyId;
	private String replyUserId;

	/**
	 * All six identifiers are stored as given; this class does no null or empty check on any of
	 * them.
	 */
	public AddPostAcceptRequest(Context context, String userId ,String postId
			, String tableInfoId , String postType,String replyId,String replyUserId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.postId = postId;
		this.tableInfoId = tableInfoId;
		this.postType = postType;
		this.replyId = replyId ;
		this.replyUserId = replyUserId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Forum>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		// The action value picks the operation at Post.json, which several sibling requests also
		// use with their own actions. A wrong action string silently selects another operation.
		put("action","AddPostAccept");
		put("userId",userId);
		put("postId",postId);
		put("tableInfoId",tableInfoId);
		put("postType",postType);
		put("replyId",replyId);
		put("replyUserId",replyUserId);
		return super.getRequePara();
	}


}
