/*
 * Queries a trade's status through the "GetBeautyTradeStatus" action on pay.json and reads the
 * answer as a ReturnData with a string payload. It passes the pay type and the out_trade_no trade
 * number.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GetBeautyTradeStatusRequest extends JPageRequest {

	private Context context;
	private String payType;
	private String outTradeNo;

	public GetBeautyTradeStatusRequest(Context context, String payType, String outTradeNo) {
		super(context);
		this.context = context;
		this.payType = payType;
		this.outTradeNo = outTradeNo;
	}

	@Override
	public String getRequeURI() {
		// This request and PayRequest use pay.json, while the other requests shown here go to
		// beauty.json or System.json.
		return AppConfig.apiBaseUrl + "/pay.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
		ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>() {
		}.getType());
		return returnData;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetBeautyTradeStatus");
		put("payType", payType);
		put("out_trade_no", outTradeNo);
		return super.getRequePara();
	}
}
