/*
 * Calls the GetRecommendProductByProductId action on DOrH.json under apiBaseUrl for one product id
 * and a fromId, and parses the reply as a ReturnData of Market. Both ids arrive through the
 * constructor.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Market;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 推荐商品
 */

public class RecommendProductRequest extends JPageRequest<Market> {
    private Context context;
    private String productId;
    private String fromId;

    /**
     * Arguments arrive as productId then fromId; both are Strings, so passing them in the wrong
     * order still compiles.
     */
    public RecommendProductRequest(Context context, String productId, String fromId) {
        super(context);
        this.context = context;
        this.fromId = fromId;
        this.productId = productId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "DOrH.json";
    }

    @Override
    public ReturnData<Market> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Market>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetRecommendProductByProductId");
        put("productId", productId);
        put("fromId", fromId);
        // pageSize is fixed to "10" and direction to "1"; callers cannot change either.
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }
}
