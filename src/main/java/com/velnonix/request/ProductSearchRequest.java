/*
 * Specifies a search call to Product.ashx under AppConfig.indexBaseUrl rather than apiBaseUrl. It
 * sends a keyword and a pageIndex with a fixed page size of 10 and reads the reply as ReturnData
 * of MallItemObject.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MallItemObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ProductSearchRequest extends JPageRequest<MallItemObject> {

	private Context context;
	private String keyword;
	/**
	 * Paging here uses an int page index, not fromId as in the apiBaseUrl list requests.
	 */
	private int pageIndex;

	public ProductSearchRequest(Context context, String keyword, int pageIndex) {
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
		return AppConfig.indexBaseUrl + "/Product.ashx";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<MallItemObject> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<MallItemObject>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "search");
		this.put("keyword", this.keyword);
		// The int is autoboxed to Integer, while the page size beside it is put as the String
		// "10".
		this.put("pageIndex", this.pageIndex);
		this.put("pageSize", "10");
		return super.getRequePara();
	}

}
