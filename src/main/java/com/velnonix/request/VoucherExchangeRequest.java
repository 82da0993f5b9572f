/*
 * Sends a code with action "Exchange" for a user to Voucher.json and parses the reply as a
 * ReturnData of Voucher. It shares its URI and result type with EnableVoucherRequest and
 * VoucherCountRequest; only the action and parameters differ.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Voucher;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class VoucherExchangeRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    /**
     * The code is a String passed unchanged, so surrounding spaces or letter case are not trimmed
     * or altered here.
     */
    private String code;

    public VoucherExchangeRequest(Context context, String userId, String code) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.code = code;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Voucher>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // "Exchange" is the action the server dispatches on at Voucher.json, alongside the other
        // voucher actions.
        put("action", "Exchange");
        put("userId", this.userId);
        put("code", this.code);
        return super.getRequePara();
    }

}
