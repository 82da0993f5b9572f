/*
 * Fetches action GetInviteAndAcceptListByUserId from Message.json for a user and decodes the reply
 * as ReturnData of Forum. The caller picks userId, fromId and fromType. A fixed page size and
 * direction are added after them.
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

public class InviteAndAcceptListRequest extends JPageRequest<Forum> {

	private Context context;
	private String userId;
	private String fromId;
	private String fromType;

	public InviteAndAcceptListRequest(Context context, String userId ,String fromId , String fromType ) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.fromType = fromType ;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Message.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Forum>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetInviteAndAcceptListByUserId");
		put("userId",userId);
		put("fromId",fromId);
		// fromType is sent exactly as the caller passed it; this class does not check its value.
		put("fromType",fromType);
		put("pageSize","10");
		// Page size "10" and direction "1" are strings and are the same for every instance.
		put("direction","1");
		return super.getRequePara();
	}
}
