/*
 * Cancels one order for a user via the "CancleOrder" action on beauty.json and reads a ReturnData
 * with a string payload.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 取消订单！
 *
 */
public class CancelOrderRequest extends JPageRequest<String> {

    private String userId;
    private int orderId;

    public CancelOrderRequest(Context context, String userId, int orderId) {
        super(context);
        this.userId = userId;
        this.orderId = orderId;
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
        return returnData;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "CancleOrder");
        put("userId", userId);
        // The order is identified by "Id" with a capital I, while DelShoppingAddressRequest and
        // DelShoppingCartRequest send their ids as lower-case "id".
        put("Id", orderId);

        return super.getRequePara();
    }
}
