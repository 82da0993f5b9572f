/*
 * Fetches one commodity's details for a user with the "GetCommdityDetail" action on beauty.json.
 * The reply is parsed into OrderRelate, the same entity GetShoppingListRequest uses for cart
 * items.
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
 * 获得商品详情！
 *
 */
public class GetCommodityDetailRequest extends JPageRequest<OrderRelate> {

    private Context context;
    private String userId;
    private String commodityId;

    public GetCommodityDetailRequest(Context context, String userId, String commodityId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.commodityId = commodityId;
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
        put("action", "GetCommdityDetail");
        put("userId", userId);
        // commodityId is a String here, whereas AddOrderRequest and AddShoppingCartRequest take it
        // as an int.
        put("commodityId", commodityId);

        return super.getRequePara();
    }
}
