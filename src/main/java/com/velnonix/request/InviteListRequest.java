/*
 * Fetches action GetInviteListByUserId from Message.json and decodes the reply as ReturnData of
 * Forum. It sends the same fixed page size and direction as the invite-and-accept list on this
 * endpoint, but it has no fromType.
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

public class InviteListRequest extends JPageRequest<Forum> {

	private Context context;
	private String userId;
	private String fromId;

	public InviteListRequest(Context context, String userId ,String fromId )
	{
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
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
		put("action","GetInviteListByUserId");
		put("userId",userId);
		put("fromId",fromId);
		// Only userId and fromId vary; the page size "10" and direction "1" never change between
		// instances.
		put("pageSize","10");
		put("direction","1");
		return super.getRequePara();
	}
}
