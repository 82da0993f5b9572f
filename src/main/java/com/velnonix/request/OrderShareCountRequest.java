/*
 * Sends the GetMyOrderNoShareCount action to Order.json with only the user id. The reply is parsed
 * as a ReturnData of Order, the same type the order list and detail requests use, so whatever the
 * server returns is mapped onto Order fields.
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

public class OrderShareCountRequest extends JPageRequest<Order> {

	private Context context;

	private String userId;

	public OrderShareCountRequest(Context context, String userId) {
		super(context);
		this.context = context;
		this.userId = userId;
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
		put("action", "GetMyOrderNoShareCount");
		put("userId", userId);
		return super.getRequePara();
	}
}
