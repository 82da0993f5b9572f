/*
 * Asks beauty.json, through the "GetDefaultShoppingAddress" action, for the user's default
 * delivery address. The reply is read as a ShoppingAddresInfo, the same entity
 * GetShoppingAddressListRequest returns.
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
 * 获得默认的收货地址
 *
 */
public class GetDefaultShoppingAddressRequest extends JPageRequest<ShoppingAddresInfo> {
    private String userId;

    public GetDefaultShoppingAddressRequest(Context context, String userId) {
        super(context);
        this.userId = userId;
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
        put("action", "GetDefaultShoppingAddress");
        // Apart from the action, the user id is the only parameter; no address id is sent.
        put("userId", userId);

        return super.getRequePara();
    }
}
