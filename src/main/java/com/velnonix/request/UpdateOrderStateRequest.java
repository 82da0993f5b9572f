/*
 * Changes the state of a doctor's or hospital's order through Order.json under
 * UpdateOrderDoctorOrHospitalState, sending id, state and remark, and decodes ReturnData<String>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 修改医生或医院的订单状态
 * 接口地址：Order.json
 */
public class UpdateOrderStateRequest extends JPageRequest<String> {

    private Context context;
    private String id;
    private String state;
    private String remark;

    /**
     * state is a String, not a number; whatever text the caller passes is sent unchanged.
     */
    public UpdateOrderStateRequest(Context context, String id, String state, String remark) {
        super(context);
        this.context = context;
        this.id = id;
        this.state = state;
        this.remark = remark;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Order.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "UpdateOrderDoctorOrHospitalState");
        // The id field is sent under the upper-case key ID, and remark below is sent under
        // dBeiZhu, so the keys sent differ from the field names.
        put("ID", id);
        put("state", state);
        put("dBeiZhu", remark);

        return super.getRequePara();
    }
}
