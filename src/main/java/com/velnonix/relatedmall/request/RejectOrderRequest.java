/*
 * Submits a refund or after-sale application for one order. It sends the RejectOrder action with
 * the user, order, return type and reason, explanation, image address, actual amount and service
 * explanation to the shared /beauty.json endpoint. The reply is read as ReturnData<String>.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 申请退款/售后
 */

public class RejectOrderRequest extends JPageRequest<String>
{

    private String userId;
    private int orderId;
    private String returnType;
    private String returnInfo;
    private String explain;
    private String imgUrl;
    private String serviceExplain;
    private String actualAmount;
    /**
     * In the parameter list actualAmount comes before serviceExplain, the reverse of the field
     * order. Both are Strings, so swapped arguments still compile and send each value under the
     * other's key.
     */
    public RejectOrderRequest(Context context, String userId, int orderId, String returnType, String returnInfo, String explain, String imgUrl, String actualAmount, String serviceExplain)
    {
        super(context);

        this.userId = userId;
        this.orderId = orderId;
        this.returnType = returnType;
        this.returnInfo = returnInfo;
        this.explain = explain;
        this.imgUrl = imgUrl;
        this.serviceExplain = serviceExplain;
        this.actualAmount = actualAmount;

    }


    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson,
                                                   String responString)
    {
        Type type = new TypeToken<ReturnData<String>>()
        {
        }.getType();

        // The TypeToken subclass keeps the String type argument for Gson.
        ReturnData<String> staffReturn = gson.fromJson(responString, type);

        return staffReturn;
    }

    @Override
    public String getRequeURI()
    {

        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara()
    {
        put("action", "RejectOrder");
        put("userId", userId);
        put("orderId", orderId);
        put("returnType", returnType);
        put("returnInfo", returnInfo);
        put("explain", explain);
        put("imgUrl", imgUrl);
        // The keys actualamount and serviceexplain are all lower case, unlike the camel-case keys
        // above. The key strings, not the field names, decide what is sent.
        put("actualamount", actualAmount);
        put("serviceexplain", serviceExplain);
        return super.getRequePara();
    }
}
