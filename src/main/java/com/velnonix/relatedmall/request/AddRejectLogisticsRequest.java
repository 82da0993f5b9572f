/*
 * Sends the "AddRejectLogistics" action to beauty.json and reads back a ReturnData whose payload
 * is a plain string. The request attaches a carrier name and a tracking number to the reject
 * record given by rejectId.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddRejectLogisticsRequest extends JPageRequest<String> {
	private int rejectId;
	private String company;
	private String courierNumber;

	public AddRejectLogisticsRequest(Context context, int rejectId, String company, String courierNumber) {
		super(context);
		this.rejectId = rejectId;
		this.company = company;
		this.courierNumber = courierNumber;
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
		put("action", "AddRejectLogistics");
		put("rejectId", rejectId);
		put("company", company);
		// The tracking number goes out under the lower-case key "couriernumber", which differs
		// from the field name.
		put("couriernumber", courierNumber);
		return super.getRequePara();
	}
}
