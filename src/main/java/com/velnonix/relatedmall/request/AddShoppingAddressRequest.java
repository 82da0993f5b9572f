/*
 * Sends a delivery address to beauty.json through the "AddShopingAddress" action and parses the
 * reply payload as a string. Region, street, consignee and mobile are always put. The record id is
 * added only when one was supplied, so the same request can carry an existing address's id or none
 * at all.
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
 * 维护收货地址
 *
 */
public class AddShoppingAddressRequest extends JPageRequest<String> {

    private String userId;
    private String province;
    private String city;
    private String county;
    private String street;
    private String consignee;
    private String mobile;
    private String shoppingAddressId;

    public AddShoppingAddressRequest(Context context, String userId, String province, String city, String county, String street, String consignee, String mobile,String shoppingAddressId) {
        super(context);
        this.userId = userId;
        this.province = province;
        this.city = city;
        this.county = county;
        this.street = street;
        this.consignee = consignee;
        this.mobile = mobile;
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
        put("action", "AddShopingAddress");
        put("userId", userId);
        put("province", province);
        put("city", city);
        put("county", county);
        // The street value is sent under the key "jiedao".
        put("jiedao", street);
        put("consignee", consignee);
        put("mobile", mobile);
        // Only a null shoppingAddressId leaves out "Id". An empty string is not null and is still
        // put under "Id".
        if(shoppingAddressId != null){
            put("Id", shoppingAddressId);
        }

        return super.getRequePara();
    }
}
