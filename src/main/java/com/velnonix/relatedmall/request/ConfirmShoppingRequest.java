/*
 * Sends the "ConfirmShopping" action with a user id and an order id to beauty.json and parses a
 * ReturnData with a string payload.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ConfirmShoppingRequest extends JPageRequest<String> {
	private String userId;
	private int orderId;

	public ConfirmShoppingRequest(Context context, String userId, int orderId) {
		super(context);
		this.userId = userId;
		this.orderId = orderId;
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
		ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>() {
		}.getType());
		return returnData;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/beauty.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "ConfirmShopping");
		put("userId", userId);
		// CancelOrderRequest passes its order as "Id", but this action takes the order number
		// under "orderId".
		put("orderId", orderId);

		return super.getRequePara();
	}
}
