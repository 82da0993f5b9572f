/*
 * Sets up the GetProductList call to Activity.json under AppConfig.apiBaseUrl, the request here
 * with the most parameters. The caller supplies paging (fromId, pageSize), location (province,
 * city, locationCity), classId, couponType, an isHot flag and orderBy. Direction is fixed at 1,
 * and the reply is read as ReturnData of MallItemObject.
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

public class ProductListRequest extends JPageRequest<MallItemObject> {

	private Context context;
	private String fromId;
	private String province;
	private String city;
	private String locationCity;
	private String classId;
	private String couponType;
	private boolean isHot;
	private String pageSize;
	private String orderBy;

	/**
	 * Ten arguments, eight of them Strings, in an order unlike the field order: fromId, pageSize,
	 * province, city, classId, couponType, isHot, orderBy, locationCity. A swap between two
	 * Strings compiles silently.
	 */
	public ProductListRequest(Context context, String fromId, String pageSize, String province, String city, String classId, String couponType, boolean isHot, String orderBy, String locationCity) {
		super(context);
		this.context = context;
		this.fromId = fromId;
		this.province = province;
		this.city = city;
		this.classId = classId;
		this.couponType = couponType;
		this.isHot = isHot;
		this.orderBy = orderBy;
		this.locationCity = locationCity;
		this.pageSize = pageSize;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Activity.json";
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
		this.put("action", "GetProductList");
		this.put("fromId", this.fromId);
		this.put("province", this.province);
		this.put("city", this.city);
		this.put("locationCity", this.locationCity);
		this.put("classId", this.classId);
		// This is the only non-String value put here; the boolean is autoboxed to Boolean for the
		// Object-valued map.
		this.put("isHot", this.isHot);
		this.put("couponType", this.couponType);
		this.put("orderBy", this.orderBy);
		this.put("Direction", "1");
		this.put("pageSize", this.pageSize);
		return super.getRequePara();
	}

}
