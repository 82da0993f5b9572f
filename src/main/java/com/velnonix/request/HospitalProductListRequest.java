/*
 * Lists products for a hospital from Hospital.json with action GetHospitalProductList and decodes
 * the reply as ReturnData of Market. Unlike the comment list on the same endpoint, the caller
 * chooses fromId, pageSize and direction.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Market;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HospitalProductListRequest extends JPageRequest<Market> {

	private Context context;
	private String hospitalId;
	private String fromId;
	private String pageSize;
	private String direction;

	/**
	 * The arguments run hospitalId, fromId, pageSize, direction. All four are strings, so a page
	 * of ten must be passed as "10", and no numeric range is checked here.
	 */
	public HospitalProductListRequest(Context context ,String hospitalId ,String fromId,String pageSize ,String direction) {
		super(context);
		this.context = context;
		this.hospitalId = hospitalId;
		this.fromId = fromId;
		this.pageSize = pageSize;
		this.direction = direction;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/" + "Hospital.json";
	}

	@Override
	public ReturnData<Market> parseInterfaceResult(Gson gson, String json) {
		Type listType = new TypeToken<ReturnData<Market>>() {
		}.getType();
		return gson.fromJson(json, listType);
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action","GetHospitalProductList");
		put("hospitalId",hospitalId);
		put("pageSize",pageSize);
		put("fromId",fromId);
		put("direction",direction);
		return super.getRequePara();
	}


}
