/*
 * Submits action SetInviteCode to User.json with a userId and an inviteCode and decodes the reply
 * as ReturnData of String. Both values are fixed at construction.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SetInviteCodeRequest extends JPageRequest<String> {

	private Context context;
	private String userId;
	private String inviteCode;

	public SetInviteCodeRequest(Context context, String userId , String inviteCode ) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.inviteCode = inviteCode;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "User.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<String>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","SetInviteCode");
		put("userId",userId);
		// The invite code passes through with no format, length or null check in this class.
		put("inviteCode",inviteCode);
		return super.getRequePara();
	}


}
