/*
 * Cancels a reject order for a user through the "CancleRejectOrder" action on beauty.json and
 * returns a ReturnData with a string payload. Apart from the action name, its parameters mirror
 * those of CancelOrderRequest.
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
 * 取消退货订单！
 */
public class CancelRejectOrderRequest extends JPageRequest<String> {

    private String userId;
    private int rejectOrderId;

    public CancelRejectOrderRequest(Context context, String userId, int rejectOrderId) {
        super(context);
        this.userId = userId;
        this.rejectOrderId = rejectOrderId;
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
        put("action", "CancleRejectOrder");
        put("userId", userId);
        // rejectOrderId is sent as "Id", the same key CancelOrderRequest uses for an ordinary
        // order id, so only the action tells the two apart.
        put("Id", rejectOrderId);

        return super.getRequePara();
    }
}
