/*
 * Builds the GetMoreDoctorRecommendProduct call to DOrH.json under AppConfig.apiBaseUrl. The
 * constructor's doctorId, hospitalId, pageSize and fromId are sent with the action and a fixed
 * direction of 1, and the reply is read as ReturnData of Market.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Market;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MoreDoctorRecommendProductRequest extends JPageRequest<Market> {

    private String doctorId;
    private String hospitalId;
    private String pageSize;
    private String fromId;

    /**
     * This constructor takes pageSize then fromId, while DoctorPopScienceRequest takes fromId then
     * pageSize. All are Strings, so a swap compiles and sends the wrong values.
     */
    public MoreDoctorRecommendProductRequest(Context context, String doctorId, String hospitalId, String pageSize, String fromId) {
        super(context);
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.pageSize = pageSize;
        this.fromId = fromId;
    }

    /**
     * 解析返回值
     */
    @Override
    public ReturnData<Market> parseInterfaceResult(Gson gson, String jsonString) {
        // The trailing braces make an anonymous TypeToken subclass, which is how
        // ReturnData<Market> is captured at runtime.
        return gson.fromJson(jsonString, new TypeToken<ReturnData<Market>>() {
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
        this.put("action", "GetMoreDoctorRecommendProduct");
        this.put("doctorId", this.doctorId);
        this.put("hospitalId", this.hospitalId);
        this.put("fromId", this.fromId);
        this.put("pageSize", this.pageSize);
        this.put("direction", "1");
        return super.getRequePara();
    }

}
