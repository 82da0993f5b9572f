/*
 * Requests action GetMyAttention from User.json and decodes the reply as ReturnData of Hospital.
 * It sends userId and fromId, fixed direction, page size and type values, and the caller's
 * pageIndex.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MyAttentionHospitalRequest extends JPageRequest<Hospital> {

	private Context context;
	private String userId;
	private String fromId;
	private int pageIndex ;

	public MyAttentionHospitalRequest(Context context, String userId ,String fromId, int pageIndex) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.pageIndex = pageIndex;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "User.json";
	}

	@Override
	public ReturnData<Hospital> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Hospital>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetMyAttention");
		put("userId",userId);
		put("fromId",fromId);
		put("direction","1");
		put("pageSize","10");
		put("type","4");
		// pageIndex is turned into text by concatenation, so 3 is sent as "3". HomePostsRequest,
		// by contrast, passes its page numbers as boxed integers.
		put("pageIndex",""+pageIndex);
		return super.getRequePara();
	}
}
