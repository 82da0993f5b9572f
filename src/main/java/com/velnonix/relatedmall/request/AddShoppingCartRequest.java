/*
 * Adds a commodity to the user's cart with the "AddShoppingCart" action on beauty.json and parses
 * the reply payload as a string. It sends the commodity id, the chosen attribute and the count to
 * add.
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
 * 商品添加到购物车！
 */
public class AddShoppingCartRequest extends JPageRequest <String>{

    private Context context;
    private String userId;
    private int commodityId;
    private String attribute;
    private int appendCount;

    public AddShoppingCartRequest(Context context, String userId, int commodityId, String attribute, int appendCount) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.commodityId = commodityId;
        this.attribute = attribute;
        this.appendCount = appendCount;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        // The anonymous TypeToken keeps the ReturnData<String> generic type, so Gson fills the
        // payload field as a String.
        ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddShoppingCart");
        put("userId", userId);
        // The int fields are boxed into the Object-valued map, so commodityId and appendCount are
        // placed as Integer values, not strings.
        put("commodityId", commodityId);
        put("attribute", attribute);
        put("appendCount", appendCount);

        return super.getRequePara();
    }
}
