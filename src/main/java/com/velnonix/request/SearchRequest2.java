/*
 * Sends a keyword search with action search to HAndD.ashx and decodes the reply as ReturnData of
 * SearchEntity. Its address is built on AppConfig.indexBaseUrl, unlike the sibling requests, which
 * use apiBaseUrl.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SearchEntity;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchRequest2 extends JPageRequest<SearchEntity> {

	private Context context;
	private String keyword;

	public SearchRequest2(Context context ,String keyword ) {
		super(context);
		this.context = context;
		this.keyword = keyword ;
	}

	@Override
	public String getRequeURI() {
		// Changing apiBaseUrl does not move this request; only indexBaseUrl affects its address.
		return AppConfig.indexBaseUrl + "/" + "HAndD.ashx";
	}

	@Override
	public ReturnData<SearchEntity> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<SearchEntity>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","search");
		// The keyword is forwarded as given; this class does no trimming or empty check.
		put("keyword",keyword);
		return super.getRequePara();
	}


}
