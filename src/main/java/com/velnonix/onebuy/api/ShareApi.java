/*
 * Loads share lists, a single share and a user's trade records through one shared instance bound
 * to the application context. Ids go into the URL path and paging goes in RequestParams. Lists are
 * sent through ApiRequest.postList, while the single share uses postObject.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.loopj.android.http.RequestParams;

public class ShareApi {
    private Context context;

    private static ShareApi instance;

    private ShareApi(Context cxt) {
        this.context = cxt;
    }

    public static ShareApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (ShareApi.class) {
                if (instance == null) {
                    instance = new ShareApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Both paging values are strings passed unchanged, so the caller sets the page size.
     */
    public void loadShares(String pageIndex, String pageSize, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "index/shares.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.postList(this.context, url, params, callback);
    }

    public void loadShare(String id, final ResponseResult callback) {
        // The id is joined straight into the path: id 57 gives the base plus comm/share/57.json,
        // and a null id gives comm/share/null.json. No fields are sent.
        String url = AppConfig.yymgoApiUrl + "comm/share/" + id + ".json";
        RequestParams params = new RequestParams();
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * userId is joined into the path, as loadShare joins its id. pageIndex and pageSize are passed
     * through unchanged. The reply is read as a list.
     */
    public void loadUserTradeRecords(String userId, String pageIndex, String pageSize, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "user/trade-records/" + userId + ".json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.postList(this.context, url, params, callback);
    }
}
