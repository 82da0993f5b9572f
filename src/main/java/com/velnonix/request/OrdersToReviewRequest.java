/*
 * Asks Activity.json under apiBaseUrl for the GetCouponCommentList action for one user and parses
 * the reply as a ReturnData of Order. The user id given to the constructor is the only value that
 * varies between calls.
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
 * 购买后评论入口
 */

public class OrdersToReviewRequest extends JPageRequest<Order> {
    private Context context;
    private String userId;

    public OrdersToReviewRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Activity.json";
    }

    @Override
    public ReturnData<Order> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Order>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCouponCommentList");
        // No paging values are added here; the request carries just the action and userId.
        put("userId", userId);
        return super.getRequePara();
    }
}
