/*
 * Sends a string of cart ids to beauty.json under the "GetMoreSupplierShopping" action and parses
 * the reply into SupplierInfo.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.SupplierInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得更多供应商的商品
 */
public class GetMoreSupplierShoppingRequest extends JPageRequest<SupplierInfo> {
    private String shoppingIds;

    public GetMoreSupplierShoppingRequest(Context context, String shoppingIds) {
        super(context);
        this.shoppingIds = shoppingIds;
    }

    @Override
    public ReturnData<SupplierInfo> parseInterfaceResult(Gson gson, String result) {
        ReturnData<SupplierInfo> returnData = gson.fromJson(result, new TypeToken<ReturnData<SupplierInfo>>() {
        }.getType());
        return returnData;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetMoreSupplierShopping");
        // The ids are passed through as one string, in the same shoppingIds form that
        // AddOrderRequest sends when ordering from the cart. Its separator is whatever the caller
        // built.
        put("shoppingIds", shoppingIds);

        return super.getRequePara();
    }
}
