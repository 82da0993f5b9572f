/*
 * Fetches one coupon's detail from Activity.json using the action GetCouponDetail. It sends the
 * user id and coupon id, and Gson parses the reply into ReturnData<Order>.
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

/**
 * Fetches the detail of one coupon as an Order; userId lets the server tell whether it is a
 * favorite of the user.
 */
public class CouponDetailRequest extends JPageRequest<Order> {
    private Context context;
    private String userId;
    private String couponId;

    public CouponDetailRequest(Context context, String userId, String couponId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.couponId = couponId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<Order> parseInterfaceResult(Gson gson, String json) {
        // The TypeToken tells Gson that Data holds Order objects, so the coupon's fields are read
        // into Order by name.
        return gson.fromJson(json, new TypeToken<ReturnData<Order>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Both ids are put before super.getRequePara() is called, so that the parameters it
        // returns include them.
        put("action", "GetCouponDetail");
        put("userId", userId);
        put("couponId", couponId);
        return super.getRequePara();
    }
}
