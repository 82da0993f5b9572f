package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SearchObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The post search of the search screen's post tab. Runs a keyword search against indexBaseUrl
 * rather than apiBaseUrl, paged by index instead of by fromId.
 */
public class PostSearchRequest extends JPageRequest<SearchObject> {
	private Context context;
	private String keyword;
	private int pageIndex;

	public PostSearchRequest(Context _context, String _keyword, int _pageIndex) {
		super(_context);
		context = _context;
		keyword = _keyword;
		pageIndex = _pageIndex;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.indexBaseUrl + "/Post.ashx";
	}

	@Override
	public ReturnData<SearchObject> parseInterfaceResult(Gson gson,
			String jsonString) {
		ReturnData<SearchObject> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<SearchObject>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "search");
		put("keyword", this.keyword);
		// pageIndex and types are sent as ints, while pageSize goes as the string "10".
		put("pageIndex", this.pageIndex);
		put("pageSize", "10");
		// types is fixed at 2 for every search.
		put("types", 2);
		return super.getRequePara();
	}

}
