/*
 * Requests the index slider and the paged index list through one lazily built instance bound to
 * the application context. Both append a fixed path to AppConfig.yymgoApiUrl and pass their
 * RequestParams to ApiRequest.getListWithParams, so the replies reach the callback through the
 * list helper.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.loopj.android.http.RequestParams;

public class HomeApi {

    private Context context;

    private static HomeApi instance;

    private HomeApi(Context cxt) {
        this.context = cxt;
    }

    public static HomeApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (HomeApi.class) {
                if (instance == null) {
                    instance = new HomeApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void loadSlider(String site, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "index/slider.json";
        RequestParams params = new RequestParams();
        params.put("site", site);
        ApiRequest.getListWithParams(this.context, url, params, callback);
    }

    /**
     * pageIndex and pageSize are strings passed through unchanged. Here the caller picks the page
     * size rather than a fixed 10.
     */
    public void loadList(String pageIndex, String pageSize, ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "index/list.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.getListWithParams(this.context, url, params, callback);
    }
}
