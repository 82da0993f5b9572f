/*
 * Groups order creation, payment and pay-password requests behind one lazily built instance
 * holding the application context. Each method appends a fixed path to AppConfig.yymgoApiUrl,
 * fills RequestParams and passes them with the callback to ApiRequest. loadPayParameters and
 * loadPaymentTypes go through postList, and the rest go through postObject. Every pay-password
 * value is lowercased before sending. loadPaymentTypes, loadEcoupons and loadPayPassword send an
 * empty parameter set.
 */
package com.velnonix.onebuy.api;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.onebuy.netutility.ApiRequest;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.loopj.android.http.RequestParams;

public class PayApi {
    private Context context;

    private static PayApi instance;

    private PayApi(Context cxt) {
        this.context = cxt;
    }

    /**
     * Returns the shared instance, building it on first use from the application context of the
     * Context passed then.
     */
    public static PayApi getInstance(Context cxt) {
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    instance = new PayApi(cxt.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * tradeno and count are both strings; count is not parsed or range-checked here.
     */
    public void createOrder(String tradeno, String count, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "order/create.json";
        RequestParams params = new RequestParams();
        params.put("tradeno", tradeno);
        params.put("count", count);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * All five values are forwarded unchanged. Unlike the other payment calls, the reply is read
     * through postList.
     */
    public void loadPayParameters(String orderId, String price, String payType, String orderType, String weixinXM, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "pay/appParameter.json";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("price", price);
        params.put("payType", payType);
        params.put("orderType", orderType);
        params.put("weixinXM", weixinXM);
        ApiRequest.postList(this.context, url, params, callback);
    }


    /**
     * outTradeNo is sent under the key out_trade_no; the other two keys match their parameter
     * names.
     */
    public void loadPayResult(String outTradeNo, String payType, String weixinXM, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "pay/appOrderResult.json";
        RequestParams params = new RequestParams();
        params.put("out_trade_no", outTradeNo);
        params.put("payType", payType);
        params.put("weixinXM", weixinXM);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void loadPaymentTypes(final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "pay/paymentType.json";
        RequestParams params = new RequestParams();
        ApiRequest.postList(this.context, url, params, callback);
    }

    /**
     * Only the order id and the user string are sent.
     */
    public void payByEcoupon(String orderId, String user, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "pay/pay4OrderByEcoupon.json";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("user", user);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void loadEcoupons(final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/ecoupon.json";
        RequestParams params = new RequestParams();
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void confirmPayPassword(String payPassword, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/confirmPayPwd.json";
        RequestParams params = new RequestParams();
        // Lowercasing makes the entry case-insensitive: Abc123 and abc123 send the same value. A
        // null password throws NullPointerException before any request is made.
        params.put("payPassword", payPassword.toLowerCase());
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void setPayPassword(String mobile, String payPwd, String code, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/setPayPwd.json";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // Lowercased the same way as in confirmPayPassword, so a password set here matches later
        // confirmations whatever case is typed.
        params.put("payPwd", payPwd.toLowerCase());
        params.put("code", code);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void modifyPayPassword(String newPayPwd, String code, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/modifyPayPwd.json";
        RequestParams params = new RequestParams();
        // Lowercased like the others. Only the new password and the code are sent, with no old
        // password.
        params.put("newPayPwd", newPayPwd.toLowerCase());
        params.put("code", code);
        ApiRequest.postObject(this.context, url, params, callback);
    }

    public void loadPayPassword(final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/getPayPwd.json";
        RequestParams params = new RequestParams();
        ApiRequest.postObject(this.context, url, params, callback);
    }

    /**
     * Fields are keyed by name, so the argument order status, mobile, code does not need to match
     * the order of the puts.
     */
    public void setPayPasswordStatus(String status, String mobile, String code, final ResponseResult callback) {
        String url = AppConfig.yymgoApiUrl + "my/setPayPwdStatus.json";
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("status", status);
        params.put("code", code);
        ApiRequest.postObject(this.context, url, params, callback);
    }
}
