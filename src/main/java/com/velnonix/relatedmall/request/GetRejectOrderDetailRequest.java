/*
 * Fetches one reject order by its id via the "GetRejectOrderDetail" action on beauty.json. The
 * result is parsed into MyOrderDetail, the row type that GetOrderListRequest also uses.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.MyOrderDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得退货订单详情！
 *
 */
public class GetRejectOrderDetailRequest extends JPageRequest<MyOrderDetail> {

    private Context context;
    private int id;

    public GetRejectOrderDetailRequest(Context context, int id) {
        super(context);
        this.context = context;
        this.id = id;
    }

    @Override
    public ReturnData<MyOrderDetail> parseInterfaceResult(Gson gson, String result) {
        ReturnData<MyOrderDetail> returnData = gson.fromJson(result, new TypeToken<ReturnData<MyOrderDetail>>(){}.getType());
        return returnData;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRejectOrderDetail");
        // As in GetOrderDetailRequest, only the record id is sent, with no user id.
        put("id", id);

        return super.getRequePara();
    }
}
