/*
 * Pages through popular-science posts on Post.json. mode picks between a first-list action and a
 * follow-on action that continues from fromId for one label, and pageSize is sent in both cases.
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

public class PopScienceRequest extends JPageRequest<Forum> {
	private Context context;
	private int pageSize;
	private String fromId, mode, labelId;

	public PopScienceRequest(Context _context, int _pageSize, String _fromId,
			String _mode, String _labelId) {
		super(_context);
		context = _context;
		pageSize = _pageSize;
		fromId = _fromId;
		mode = _mode;
		labelId = _labelId;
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
		// mode "1" asks for the first list, anything else pages on from fromId
		if (mode.equals("1")) {
			put("action", "GetPopScience");
		} else {
			put("action", "GetMorePopScience");
			put("fromId", this.fromId);
			put("direction", "1");
			put("lableId", labelId);
		}
		// pageSize goes in as an autoboxed Integer, not a String.
		put("pageSize", this.pageSize);
		return super.getRequePara();
	}

}
