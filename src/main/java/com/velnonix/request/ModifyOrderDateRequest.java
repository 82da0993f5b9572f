/*
 * Specifies the ModifyOrderDate call to Order.json under AppConfig.apiBaseUrl. The constructor
 * takes a userId, orderId and orderDate, and getRequePara sends them with the action. The reply is
 * read as ReturnData of String, with no entity type.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ModifyOrderDateRequest extends JPageRequest<String> {

	private Context context;
	private String userId;
	private String orderId;
	/**
	 * Sent as the raw string given, with no parsing or formatting here, so the caller decides its
	 * format.
	 */
	private String orderDate;

	public ModifyOrderDateRequest(Context context, String userId, String orderId, String orderDate) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.orderId = orderId;
		this.orderDate = orderDate;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Order.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<String>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "ModifyOrderDate");
		this.put("userId", this.userId);
		this.put("orderId", this.orderId);
		this.put("orderDate", this.orderDate);
		return super.getRequePara();
	}

}
