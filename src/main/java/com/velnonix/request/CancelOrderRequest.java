/*
 * Sends CancelOrder to the Order.json endpoint with the user id and order id, and parses the reply
 * with Gson into ReturnData<OrderStutas>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.OrderStutas;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Cancels one coupon order of the user. The reply carries the order's new state as an OrderStutas.
 */
public class CancelOrderRequest extends JPageRequest<OrderStutas> {
    private Context context;
    private String userId;
    private String orderId;

    public CancelOrderRequest(Context context, String userId, String orderId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.orderId = orderId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Order.json";
    }

    @Override
    public ReturnData<OrderStutas> parseInterfaceResult(Gson gson, String json) {
        // Passing the TypeToken with OrderStutas makes Gson build OrderStutas objects for the Data
        // entries, not generic maps.
        return gson.fromJson(json, new TypeToken<ReturnData<OrderStutas>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Both ids are sent as the strings they were given. The puts must come before
        // super.getRequePara() so that the returned parameters carry them.
        put("action", "CancelOrder");
        put("userId", userId);
        put("orderId", orderId);
        return super.getRequePara();
    }
}
