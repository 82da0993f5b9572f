/*
 * Sends the same GetMyFavorits action to User.json as FavoritesRequest, with the same parameters,
 * but parses the reply as a ReturnData of Forum. Choosing between the two classes decides only
 * which entity type the JSON is mapped into.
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

public class ForumFavoritesRequest extends JPageRequest<Forum> {

	private Context context;

	private String userId;

	private String fromId;

	private String favType;

	public ForumFavoritesRequest(Context context, String userId,
			String fromId, String favType) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.favType = favType;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/User.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson,
			String jsonstr) {
		// If jsonstr is null, Gson returns null instead of a ReturnData. Malformed JSON throws a
		// JsonSyntaxException out of this method.
		return gson.fromJson(jsonstr,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetMyFavorits");
		put("userId", userId);
		put("fromId", fromId);
		put("favType", favType);
		put("direction", "1");
		put("pageSize", "10");
		return super.getRequePara();
	}
}
