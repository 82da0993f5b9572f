/*
 * Builds one page of home-screen posts. getRequeURI targets Post.json, and getRequePara sends
 * action GetPostOfHome with type, userId and the fromId cursor. parseInterfaceResult parses the
 * reply into ReturnData of Forum, the same item type ForumListRequest uses.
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
 * Pages home-screen posts of the given type for userId from Post.json.
 */
public class HomePostsByTypeRequest extends JPageRequest<Forum> {
	private Context context;
	private String type;
	private String fromId;
	private String userId;

	/**
	 * The underscored arguments are copied into fields, and the constructor does nothing else.
	 */
	public HomePostsByTypeRequest(Context _context, String _type, String _fromId,
			String _userId) {
		super(_context);
		this.context = _context;
		this.type = _type;
		this.fromId = _fromId;
		this.userId = _userId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String jsonString) {
		// The local result only holds Gson's output before it is returned. A reply that is not
		// valid JSON makes fromJson throw.
		ReturnData<Forum> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPostOfHome");
		put("type", this.type);
		put("userId", this.userId);
		put("fromId", this.fromId);
		// Page size is fixed at 10 and direction at "1", so only fromId changes between pages.
		put("pageSize", "10");
		put("Direction", "1");
		return super.getRequePara();
	}

}
