/*
 * Pages through a user's stored delivery addresses with the "GetShoppingAddressList" action on
 * beauty.json and parses the entries as ShoppingAddresInfo.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.ShoppingAddresInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得我已维护的收货地址列表
 *
 */
public class GetShoppingAddressListRequest extends JPageRequest<ShoppingAddresInfo> {
    private String userId;
    private String fromId;

    public GetShoppingAddressListRequest(Context context, String userId, String fromId) {
        super(context);
        this.userId = userId;
        this.fromId = fromId;
    }

    @Override
    public ReturnData<ShoppingAddresInfo> parseInterfaceResult(Gson gson, String result) {
        ReturnData<ShoppingAddresInfo> returnData = gson.fromJson(result, new TypeToken<ReturnData<ShoppingAddresInfo>>() {
        }.getType());
        return returnData;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetShoppingAddressList");
        put("userId", userId);
        put("fromId", fromId);
        // The page size is "50" rather than the "10" used by the order and commodity lists, and
        // fromId here is a String instead of an int.
        put("pageSize", "50");
        put("direction", "1");

        return super.getRequePara();
    }
}
