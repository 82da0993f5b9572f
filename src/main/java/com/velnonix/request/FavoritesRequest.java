/*
 * Fetches a list with the GetMyFavorits action on User.json for a user, starting from fromId and
 * filtered by favType, and parses the reply as a ReturnData of FavoritsObject. All three caller
 * values are passed through unchanged.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.FavoritsObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FavoritesRequest extends JPageRequest<FavoritsObject> {

	private Context context;

	private String userId;

	private String fromId;

	private String favType;

	public FavoritesRequest(Context context, String userId, String fromId,
			String favType) {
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
	public ReturnData<FavoritsObject> parseInterfaceResult(Gson gson,
			String jsonstr) {
		return gson.fromJson(jsonstr,
				new TypeToken<ReturnData<FavoritsObject>>() {
				}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetMyFavorits");
		put("userId", userId);
		put("fromId", fromId);
		put("favType", favType);
		// The paging settings are fixed strings: direction "1" and a page size of 10 on every
		// call. Only userId, fromId and favType vary between calls.
		put("direction", "1");
		put("pageSize", "10");
		return super.getRequePara();
	}
}
