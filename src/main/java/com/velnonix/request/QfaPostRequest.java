/*
 * Fetches the "GetQFAPost" list from Post.json for a user, ten per page forward from fromId, with
 * bReply passed as a flag, and parses the reply into ReturnData of Forum.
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

public class QfaPostRequest extends JPageRequest<Forum> {
	private Context context;
	private boolean bReply;
	/**
	 * fromId is an int here, so it is put as an autoboxed Integer; QfaRequest takes the same key
	 * as a String.
	 */
	private int fromId;
	private String myUserId;

	public QfaPostRequest(Context _context, boolean _bReply, int _fromId,
			String _myUserId) {
		super(_context);
		context = _context;
		bReply = _bReply;
		fromId = _fromId;
		myUserId = _myUserId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Forum> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetQFAPost");
		// bReply likewise goes in as a Boolean rather than a string.
		put("bReply", this.bReply);
		put("fromId", this.fromId);
		put("myUserId", this.myUserId);
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}

}
