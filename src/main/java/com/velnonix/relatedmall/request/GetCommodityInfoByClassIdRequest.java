/*
 * Loads one page of commodities in a category via the "GetCommdityInfoByClassId" action on
 * beauty.json and parses them into AmtCommdityInfo. Paging starts from the caller's fromId, with a
 * fixed page size and direction.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.AmtCommdityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得指定分类的商品列表！
 */
public class GetCommodityInfoByClassIdRequest extends JPageRequest<AmtCommdityInfo> {

    private Context context;
    private String classType;
    private String fromId;

    public GetCommodityInfoByClassIdRequest(Context context, String classType, String fromId) {
        super(context);
        this.context = context;
        this.classType = classType;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<AmtCommdityInfo> parseInterfaceResult(Gson gson, String result) {
        ReturnData<AmtCommdityInfo> returnData = gson.fromJson(result, new TypeToken<ReturnData<AmtCommdityInfo>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCommdityInfoByClassId");
        put("classType", classType);
        put("fromId", fromId);
        // Page size is fixed at "10" and direction at "1", both as strings, so the caller controls
        // only the category and the fromId starting point.
        put("pageSize", "10");
        put("direction", "1");

        return super.getRequePara();
    }
}
