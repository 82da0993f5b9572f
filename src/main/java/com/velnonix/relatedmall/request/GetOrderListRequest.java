/*
 * Loads a page of the user's orders from beauty.json and parses the rows into MyOrderDetail. The
 * status value decides whether the request asks for the normal order list or the reject list.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GetOrderListRequest extends JPageRequest<MyOrderDetail> {
	/**
	 * The initial value 0 is always overwritten by the constructor.
	 */
	private int status = 0;
	private String userId;
	private String statusFilter;
	private int fromId;

	public GetOrderListRequest(Context context, String userId, String statusFilter, int fromId, int status) {
		super(context);
		this.userId = userId;
		this.statusFilter = statusFilter;
		this.fromId = fromId;
		this.status = status;
	}

	@Override
	public ReturnData<MyOrderDetail> parseInterfaceResult(Gson gson, String result) {
		ReturnData<MyOrderDetail> returnData = gson.fromJson(result, new TypeToken<ReturnData<MyOrderDetail>>() {
		}.getType());
		return returnData;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/beauty.json";
	}

	@Override
	public Map<String, Object> getRequePara() {
		// Status 5 selects "GetRejectList" and drops statusFilter. Any other value, for example 2,
		// sends "GetOrderList" with statusFilter under the key "status". userId, fromId, page size
		// "10" and direction "1" are added in both cases.
		if (status != 5) {// 非退货订单
			put("action", "GetOrderList");
			put("status", statusFilter);
		} else {
			put("action", "GetRejectList");
		}
		put("userId", userId);
		put("fromId", fromId);
		put("pageSize", "10");
		put("direction", "1");

		return super.getRequePara();
	}
}
