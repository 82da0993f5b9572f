/*
 * Reads one trade, its records, a commodity's shares and a per-user trade count through
 * ApiRequest's GET helpers. Each id is joined into the URL path, and any further values travel as
 * RequestParams. Single results go through getObjectWithParams and lists through
 * getListWithParams. One shared instance holds the application context.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.loopj.android.http.RequestParams;

public class TradeApi {

    private Context context;

    private static TradeApi instance;

    private TradeApi(Context cxt) {
        this.context = cxt;
    }

    public static TradeApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (TradeApi.class) {
                if (instance == null) {
                    instance = new TradeApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadTrade(String tradeId, final ResponseResult callback) {
        // tradeId 42 gives the base plus trade/42.json. The params stay empty because the id is
        // carried in the path.
        String url = AppConfig.yymgoApiUrl + "trade/" + tradeId + ".json";
        RequestParams params = new RequestParams();
        ApiRequest.getObjectWithParams(this.context, url, params, callback);
    }

    /**
     * id goes into the path, while commoId and both paging values travel as fields.
     */
    public void loadTradeRecords(String id, String commoId, String pageIndex, String pageSize, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "trade/records/" + id + ".json";
        RequestParams params = new RequestParams();
        params.put("commoId", commoId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.getListWithParams(this.context, url, params, callback);
    }

    /**
     * Same layout as loadTradeRecords without commoId. The caller chooses the page size.
     */
    public void loadCommodityShares(String id, String pageIndex, String pageSize, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "comm/shares/" + id + ".json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.getListWithParams(this.context, url, params, callback);
    }

    public void loadTradeCount(String id, String userId, final ResponseResult callback) {
        // id is in the path while userId goes as a field. For example, id 7 and userId 3 request
        // user/trade-count/7.json with userId=3.
        String url = AppConfig.yymgoApiUrl + "user/trade-count/" + id + ".json";
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        ApiRequest.getObjectWithParams(this.context, url, params, callback);
    }
}
