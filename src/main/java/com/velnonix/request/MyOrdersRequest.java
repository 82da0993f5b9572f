/*
 * Lists a user's orders through the GetMyOrders action on Order.json, filtered by the state string
 * and started at fromId, and parses the reply into a ReturnData of Order.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Order;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The constructor values cannot be changed afterwards, since no setters exist. A different state
 * or fromId needs a new instance.
 */
public class MyOrdersRequest extends JPageRequest<Order> {

	private Context context;

	private String userId;

	private String fromId;

	private String state;

	public MyOrdersRequest(Context context, String userId, String fromId,
			String state) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.fromId = fromId;
		this.state = state;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Order.json";
	}

	@Override
	public ReturnData<Order> parseInterfaceResult(Gson gson,
			String jsonstr) {
		return gson.fromJson(jsonstr,
				new TypeToken<ReturnData<Order>>() {
				}.getType());
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetMyOrders");
		put("userId", userId);
		put("fromId", fromId);
		put("state", state);
		// Each call requests a page of 10 in direction "1". Only the three constructor values
		// change between calls.
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}
}
