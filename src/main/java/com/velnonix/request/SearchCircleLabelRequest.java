/*
 * Builds the search call to lable.ashx under AppConfig.indexBaseUrl. It has the same keyword and
 * pageIndex shape as ProductSearchRequest but a page size of 20, and reads replies as ReturnData
 * of CircleLable.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class SearchCircleLabelRequest extends JPageRequest<CircleLable> {

	private Context context;
	private String keyword;
	private int pageIndex;

	public SearchCircleLabelRequest(Context context, String keyword, int pageIndex) {
		super(context);
		this.context = context;
		this.keyword = keyword;
		this.pageIndex = pageIndex;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		// Lowercase lable.ashx on indexBaseUrl, a separate endpoint from the Lable.json on
		// apiBaseUrl that AttentionCircleRequest uses.
		return AppConfig.indexBaseUrl + "/lable.ashx";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<CircleLable> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<CircleLable>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "search");
		this.put("keyword", this.keyword);
		this.put("pageIndex", this.pageIndex);
		// Fixed at 20, twice ProductSearchRequest's size, and not settable by the caller.
		this.put("pageSize", "20");
		return super.getRequePara();
	}

}
