/*
 * Lists bookings with the GetOrderDoctorOrHospitalList action on Order.json and parses the reply
 * into a ReturnData of OrderDocHis. All five caller values are forwarded as given, including both
 * doctorId and hospitalId.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.OrderDocHis;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class OrderListRequest extends JPageRequest<OrderDocHis> {

    private Context context;

    private String doctorId;

    private String hospitalId;

    private String orderType;

    private String state;

    private String fromId;

    /**
     * Argument order is orderType, doctorId, hospitalId, state, fromId. All are strings, so a
     * misordered call still compiles.
     */
    public OrderListRequest(Context context,String orderType,String doctorId,String hospitalId,String state,String fromId) {
        super(context);
        this.context = context;
        // The fields are assigned in a different order from the parameter list. Each assignment is
        // by name, so only the order of the arguments at the call site matters.
        this.fromId = fromId;
        this.orderType = orderType;
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.state = state;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Order.json";
    }

    @Override
    public ReturnData<OrderDocHis> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<OrderDocHis>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
    	put("action", "GetOrderDoctorOrHospitalList");
    	put("orderType", orderType);
    	put("state",state);
    	put("fromId", fromId);
    	put("hospitalId",hospitalId);
    	put("doctorId",doctorId);
    	// pageSize is put as the int 10, stored as an Integer, while direction is the string "1".
    	// Several other requests here send pageSize as the string "10".
    	put("pageSize", 10);
    	put("direction", "1");
        return super.getRequePara();
    }
}
