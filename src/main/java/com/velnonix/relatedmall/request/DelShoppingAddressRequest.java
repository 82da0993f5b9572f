/*
 * Deletes one stored delivery address for a user with the "DelShoppingAddress" action on
 * beauty.json and returns a ReturnData with a string payload.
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
 * 删除指定的收货地址
 *
 */
public class DelShoppingAddressRequest extends JPageRequest<String> {

    private String userId;
    private String shoppingAddressId;

    public DelShoppingAddressRequest(Context context, String userId, String shoppingAddressId) {
        super(context);
        this.userId = userId;
        this.shoppingAddressId = shoppingAddressId;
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
        put("action", "DelShoppingAddress");
        put("userId", userId);
        // The address id goes under lower-case "id", while AddShoppingAddressRequest sends the
        // same kind of id as "Id". Unlike there, no null check guards this put.
        put("id", shoppingAddressId);

        return super.getRequePara();
    }
}
