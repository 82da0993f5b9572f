/*
 * Asks Voucher.json, through the GetEnableVoucherByBeauty action, for the vouchers a user can use
 * on the given projects, and decodes the reply as ReturnData of Voucher.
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

public class BeautyVoucherRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    /**
     * projectIds is a single String sent exactly as given, so any joining of several ids has to
     * happen before the constructor is called.
     */
    private String projectIds;


    public BeautyVoucherRequest(Context context,String userId, String projectIds) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.projectIds=projectIds;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson,
                                                               String resultString) {
        // Gson decodes with the full ReturnData<Voucher> type captured here; a null or empty
        // resultString gives null instead of an object.
        Type type = new TypeToken<ReturnData<Voucher>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetEnableVoucherByBeauty");
        put("userId", userId);
        put("projectIds", projectIds);
        return super.getRequePara();
    }
}
