/*
 * Loads the recent-trades list ten rows per page through ApiRequest.postList, from one shared
 * instance holding the application context.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.loopj.android.http.RequestParams;

public class RecentTradeApi {

    private Context context;

    private static RecentTradeApi instance;

    private RecentTradeApi(Context cxt) {
        this.context = cxt;
    }

    public static RecentTradeApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (RecentTradeApi.class) {
                if (instance == null) {
                    instance = new RecentTradeApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadRecentTrades(String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "trade/recent.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        // The page size is fixed at 10, so pageIndex alone chooses the page and callers cannot ask
        // for larger pages.
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }
}
