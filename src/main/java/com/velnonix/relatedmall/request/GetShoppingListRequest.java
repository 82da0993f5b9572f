/*
 * Reads a page of the user's cart with "GetShoppingList" on beauty.json and parses the items into
 * OrderRelate. Unlike the other paged requests shown, this one lets the caller set the page size.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得购物车所有的商品！
 *
 */
public class GetShoppingListRequest extends JPageRequest<OrderRelate> {

    private Context context;
    private String userId;
    private int fromId;
    private String pageSize;

    public GetShoppingListRequest(Context context, String userId, int fromId, String pageSize) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.pageSize = pageSize;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<OrderRelate> parseInterfaceResult(Gson gson, String result) {
        ReturnData<OrderRelate> returnData = gson.fromJson(result, new TypeToken<ReturnData<OrderRelate>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetShoppingList");
        put("userId", userId);
        put("fromId", fromId);
        // pageSize comes from the constructor as a string, while direction stays fixed at "1".
        put("pageSize", pageSize);
        put("direction", "1");

        return super.getRequePara();
    }
}
