package com.velnonix.shuo;

import android.content.Context;
import android.os.AsyncTask;

import com.velnonix.entity.PayParameters;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a WeChat payment from the pay parameters the app's server built for an order. The
 * server's "Parameters" text is a JSON object with WeChat's app-pay fields (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign); they are read off the main thread into a PayReq,
 * which is then sent through the WeChat SDK. The result comes back to WXPayEntryActivity. When
 * WeChat cannot take the request (not installed, not registered) the SDK answers false and a
 * message says so.
 */
public class WxPayTask extends AsyncTask<Void, Void, PayReq> {

    private static final String TAG = "WxPay>>>>>";
    private final Context mContext;
    private final IWXAPI msgApi;
    private final String appId;
    private final String mchId;
    private final String parameters;

    public WxPayTask(Context context, IWXAPI msgApi, PayParameters payParameters) {
        this(context, msgApi, payParameters.getAppId(), payParameters.getMchId(), payParameters.getParameters());
    }

    protected WxPayTask(Context context, IWXAPI msgApi, String appId, String mchId, String parameters) {
        this.mContext = context;
        this.msgApi = msgApi;
        this.appId = appId;
        this.mchId = mchId;
        this.parameters = parameters;
    }

    @Override
    protected PayReq doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject(parameters);
            PayReq req = new PayReq();
            req.appId = json.optString("appid", appId);
            req.partnerId = json.optString("partnerid", mchId);
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            return req;
        } catch (JSONException e) {
            Logger.error(TAG, "pay parameters: " + parameters + " -- " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(PayReq req) {
        if (req == null) {
            ToastUtil.showToast(mContext, "支付参数错误");
            return;
        }
        msgApi.registerApp(req.appId);
        boolean sent = msgApi.sendReq(req);
        Logger.debug(TAG, "sendReq prepayId=" + req.prepayId + " sent=" + sent);
        if (!sent) {
            ToastUtil.showToast(mContext, "无法调起微信支付");
        }
    }
}
