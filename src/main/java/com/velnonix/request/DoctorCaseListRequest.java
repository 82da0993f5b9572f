/*
 * Defines the GetMoreDoctorAnLi call to DOrH.json under AppConfig.apiBaseUrl and reads its reply
 * as ReturnData of Case. The constructor stores six string values, and getRequePara puts them
 * together with the action and a fixed direction. Paging is driven by pageSize and fromId. These
 * fields are set only in the constructor, so each instance always asks for the same page, and a
 * different page needs a new instance.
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

public class DoctorCaseListRequest extends JPageRequest<Case> {

    private String doctorUserId;
    private String hospitalId;
    private String doctorId;
    private String userId;
    private String pageSize;
    private String fromId;

    /**
     * The argument order differs from the field order. Callers must pass doctorUserId, doctorId,
     * hospitalId, userId, pageSize, fromId; all are Strings, so a swapped pair still compiles.
     */
    public DoctorCaseListRequest(Context context, String doctorUserId, String doctorId, String hospitalId, String userId, String pageSize, String fromId) {
        super(context);
        this.doctorUserId = doctorUserId;
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.userId = userId;
        this.pageSize = pageSize;
        this.fromId = fromId;
    }

    /**
     * 解析返回值
     */
    @Override
    public ReturnData<Case> parseInterfaceResult(Gson gson, String jsonString) {
        return gson.fromJson(jsonString, new TypeToken<ReturnData<Case>>() {
        }.getType());
    }

    /**
     * 设置要请求的URI
     */
    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/DOrH.json";
    }

    /**
     * 设置请求参数
     */
    @Override
    public Map<String, Object> getRequePara() {
        // Every entry is put before the base class's getRequePara is called, and that call's
        // result is returned as is.
        this.put("action", "GetMoreDoctorAnLi");
        this.put("doctorUserId", this.doctorUserId);
        this.put("doctorId", this.doctorId);
        this.put("hospitalId", this.hospitalId);
        this.put("userId", this.userId);
        this.put("pageSize", this.pageSize);
        this.put("fromId", this.fromId);
        // direction is hard-coded here. MoreHospitalDoctorsRequest is the request that takes it from
        // the caller.
        this.put("direction", "1");
        return super.getRequePara();
    }

}
