/*
 * Sends the ExchangeVoucherType action to Voucher.json so that a user exchanges for a voucher of
 * the given type, and decodes the reply as ReturnData of Voucher. Unlike the list requests, it
 * carries no paging fields.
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

public class ExchangeVoucherRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    private String voucherTypeId;


    /**
     * Both ids are Strings in the order userId, voucherTypeId, so swapped arguments still compile.
     */
    public ExchangeVoucherRequest(Context context,String userId, String voucherTypeId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.voucherTypeId = voucherTypeId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson,
                                                               String resultString) {
        // The captured ReturnData<Voucher> type lets Gson decode the data part as Voucher objects.
        Type type = new TypeToken<ReturnData<Voucher>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "ExchangeVoucherType");
        put("userId", userId);
        put("voucherTypeId", voucherTypeId);
        return super.getRequePara();
    }
}
