/*
 * Sets up the GetMoreDoctorPopScience call to DOrH.json under AppConfig.apiBaseUrl and reads its
 * reply as ReturnData of Case. It takes a doctorUserId plus the fromId and pageSize that select
 * the page, and always sends direction 1.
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

public class DoctorPopScienceRequest extends JPageRequest<Case> {

    private String doctorUserId;
    private String pageSize;
    private String fromId;

    /**
     * This constructor takes fromId before pageSize, the reverse of DoctorCaseListRequest. Both
     * are Strings, so swapping them compiles and sends a start id as the page size.
     */
    public DoctorPopScienceRequest(Context context, String doctorUserId, String fromId, String pageSize) {
        super(context);
        this.doctorUserId = doctorUserId;
        this.pageSize = pageSize;
        this.fromId = fromId;
    }

    /**
     * 解析返回值
     */
    @Override
    public ReturnData<Case> parseInterfaceResult(Gson gson, String jsonString) {
        // Gson throws JsonSyntaxException if the body is not valid JSON for this type.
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
        this.put("action", "GetMoreDoctorPopScience");
        this.put("doctorUserId", this.doctorUserId);
        this.put("fromId", this.fromId);
        this.put("pageSize", this.pageSize);
        this.put("direction", "1");
        return super.getRequePara();
    }

}
