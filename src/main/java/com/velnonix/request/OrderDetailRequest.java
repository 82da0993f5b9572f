/*
 * Loads a single order by id with the GetOrderDetail action on Order.json, and parses the reply
 * into a ReturnData of Order, the same result type that MyOrdersRequest uses for its list.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Order;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class OrderDetailRequest extends JPageRequest<Order> {

    private Context context;

    private String orderId;

    public OrderDetailRequest(Context context,String orderId) {
        super(context);
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Order.json";
    }

    @Override
    public ReturnData<Order> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<Order>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetOrderDetail");
        // The order id goes out under the key "id", not "orderId", so the field name and the
        // parameter name differ.
        put("id", orderId);
        return super.getRequePara();
    }
}
