/*
 * Builds the coupon order call to Order.json. The constructor keeps fourteen order values,
 * getRequePara sends them under action OrderCoupon with keys spelled as the field names, and
 * parseInterfaceResult reads the reply as ReturnData of Order. Every value is forwarded as given,
 * and nothing is checked or converted here.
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
 * Places an order for a coupon (the counterpart of OrderSubmitRequest for doctors and
 * hospitals). The reply's first Data item is the new Order. voucherId and voucherFaceAmount are
 * "" when no voucher applies.
 */
public class CouponOrderSubmitRequest extends JPageRequest<Order> {
    private Context context;
    private String userId;
    private String userName;
    private String phoneNum;
    private String couponId;
    private String require;
    private String orderTime;
    private String price;
    private String phoneCode;
    private String doctorId;
    private String hospitalId;
    private String voucherId;
    private String voucherFaceAmount;
    private boolean isPrepay;
    private String buyNum;

    /**
     * Every argument except isPrepay is a String, so swapping two of them, such as price and
     * buyNum, still compiles. The order here must match the callers.
     */
    public CouponOrderSubmitRequest(Context context, String userId, String userName, String phoneNum,
                               String couponId, String require, String orderTime, String price,
                               String phoneCode, String doctorId, String hospitalId, String voucherId,
                               String voucherFaceAmount, boolean isPrepay, String buyNum) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.phoneNum = phoneNum;
        this.couponId = couponId;
        this.require = require;
        this.orderTime = orderTime;
        this.price = price;
        this.phoneCode = phoneCode;
        this.doctorId = doctorId;
        this.hospitalId = hospitalId;
        this.voucherId = voucherId;
        this.voucherFaceAmount = voucherFaceAmount;
        this.isPrepay = isPrepay;
        this.buyNum = buyNum;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Order.json";
    }

    @Override
    public ReturnData<Order> parseInterfaceResult(Gson gson, String json) {
        // Gson builds the Order payload from the captured generic type. A reply whose JSON does
        // not fit makes fromJson throw out of this method.
        return gson.fromJson(json, new TypeToken<ReturnData<Order>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "OrderCoupon");
        put("userId", userId);
        put("userName", userName);
        put("phoneNum", phoneNum);
        put("couponId", couponId);
        put("require", require);
        put("orderTime", orderTime);
        // price is the text the caller formatted, and no rounding or currency handling happens
        // here.
        put("price", price);
        put("phoneCode", phoneCode);
        put("doctorId", doctorId);
        put("hospitalId", hospitalId);
        put("voucherId", voucherId);
        put("voucherFaceAmount", voucherFaceAmount);
        // isPrepay is the only value put as a Boolean. All the others go out as Strings, including
        // price and buyNum.
        put("isPrepay", isPrepay);
        put("buyNum", buyNum);
        return super.getRequePara();
    }
}
