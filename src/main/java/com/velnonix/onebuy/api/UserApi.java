/*
 * Wraps per-user requests for trades, won items, account details, shares and delivery addresses,
 * behind one lazily built instance holding the application context. Each method appends a fixed
 * path to AppConfig.yymgoApiUrl, fills RequestParams and passes them with the callback to
 * ApiRequest. The three address writes use postObject, and every other call uses postList. Every
 * paged call except loadShareList fixes pageSize at 10, so callers choose only pageIndex.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.util.UserPrefs;
import com.loopj.android.http.RequestParams;

public class UserApi {
    private Context context;
    private UserPrefs store;

    private static UserApi instance;

    private UserApi(Context cxt) {
        this.context = cxt;
        this.store = new UserPrefs(cxt);
    }

    /**
     * Builds the single instance on first use. The Context passed on later calls is ignored.
     */
    public static UserApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (HomeApi.class) {
                if (instance == null) {
                    instance = new UserApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Same endpoint as loadMyTrades, plus a status field. The page size is fixed at 10.
     */
    public void loadTradesByStatus(String status, String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/trade.json";
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Identical to loadTradesByStatus except that no status field is sent.
     */
    public void loadMyTrades(String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/trade.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Ten rows per page, chosen by pageIndex alone.
     */
    public void loadWonItems(String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/wined.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Keys are snake_case here, so commodityModelId travels as commodity_model_id and shareText as
     * share_text. imageUrls is sent as one string field. The reply is read through postList.
     */
    public void addShare(String tradeno, String commodityModelId, String shareText, String imageUrls, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/add-share.json";
        RequestParams params = new RequestParams();
        params.put("tradeno", tradeno);
        params.put("commodity_model_id", commodityModelId);
        params.put("share_text", shareText);
        params.put("image_urls", imageUrls);
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Ten rows per page, chosen by pageIndex alone.
     */
    public void loadAccountDetails(String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/accountDetail.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * The only paged call here where the caller sets the page size.
     */
    public void loadShareList(String pageIndex, String pageSize, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/share-list.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Ten addresses per page.
     */
    public void loadAddresses(String pageIndex, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/address.json";
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "10");
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * All six address fields, jiedao among them, are passed through unchanged, and no id is sent.
     */
    public void addAddress(String province, String city, String county, String jiedao, String consignee, String mobile, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "user/add-address.json";
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("jiedao", jiedao);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * The same six fields as addAddress, plus id, sent under the key id.
     */
    public void updateAddress(String province, String city, String county, String jiedao, String consignee, String mobile, String id, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "user/update-address.json";
        RequestParams params = new RequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("jiedao", jiedao);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("id", id);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * Only the id is sent, under the same key that updateAddress uses.
     */
    public void deleteAddress(String id, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "user/delect-address.json";
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiRequest.postObject(this.context, url, params, callback);
    }
}
