/*
 * Queries Pay.json with action "GetTradeStatus" for a payment type and an out-trade number, and
 * reads the reply as a ReturnData of String. Both values are held from construction and sent as
 * given.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TradeStatusRequest extends JPageRequest<String> {
    private Context context;
    private String payType;
    private String outTradeNo ;

    public TradeStatusRequest(Context context, String payType, String outTradeNo) {
        super(context);
        this.context = context;
        this.payType = payType;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Pay.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();
        // Gson reads the payload as a String, so any structured status inside it comes back as
        // text for the caller to interpret.
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetTradeStatus");
        put("payType", this.payType);
        // The key uses underscores, "out_trade_no", unlike the camelCase field name; renaming the
        // field does not change it.
        put("out_trade_no", this.outTradeNo);
        return super.getRequePara();
    }
}
