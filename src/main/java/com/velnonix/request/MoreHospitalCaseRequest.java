/*
 * Defines the GetMoreHospitalAnli call to DOrH.json under AppConfig.apiBaseUrl and reads the reply
 * as ReturnData of Case. The caller supplies hospitalUserId, hospitalId, userId and fromId. Page
 * size and direction cannot be changed and are always sent as 10 and 1.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Case;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MoreHospitalCaseRequest extends JPageRequest<Case> {

	private Context context;
	private String hospitalUserId;
	private String hospitalId;
	private String userId;
	/**
	 * fromId is the only paging value the caller controls. It is set once per instance, so each
	 * further page needs a new object.
	 */
	private String fromId;

	public MoreHospitalCaseRequest(Context context, String hospitalUserId, String hospitalId, String userId, String fromId) {
		super(context);
		this.context = context;
		this.hospitalUserId = hospitalUserId;
		this.hospitalId = hospitalId;
		this.userId = userId;
		this.fromId = fromId;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<Case> parseInterfaceResult(Gson gson, String jsonString) {
		return gson.fromJson(jsonString, new TypeToken<ReturnData<Case>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "GetMoreHospitalAnli");
		this.put("hospitalUserId", this.hospitalUserId);
		this.put("hospitalId", this.hospitalId);
		this.put("userId", this.userId);
		this.put("fromId", this.fromId);
		// Fixed at 10. A caller needing another size has to use a request that takes pageSize,
		// such as DoctorCaseListRequest.
		this.put("pageSize", "10");
		this.put("direction", "1");
		return super.getRequePara();
	}

}
