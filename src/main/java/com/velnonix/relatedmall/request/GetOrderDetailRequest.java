/*
 * Fetches a single order by its numeric id with the "GetOrderDetail" action on beauty.json. The
 * result is parsed into OrderDetailRelate, the same type AddOrderRequest returns.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得订单详情！
 *
 */
public class GetOrderDetailRequest extends JPageRequest<OrderDetailRelate> {

    private Context context;
    private int id;

    public GetOrderDetailRequest(Context context, int id) {
        super(context);
        this.context = context;
        this.id = id;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<OrderDetailRelate> parseInterfaceResult(Gson gson, String result) {
        ReturnData<OrderDetailRelate> returnData = gson.fromJson(result, new TypeToken<ReturnData<OrderDetailRelate>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetOrderDetail");
        // No user id accompanies the request, so the order is selected by "id" alone.
        put("id", id);

        return super.getRequePara();
    }
}
