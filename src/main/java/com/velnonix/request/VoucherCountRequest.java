/*
 * Asks Voucher.json for a voucher count with action "GetVoucherCount" for a user since a given
 * update time, and parses it as a ReturnData of Voucher.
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

public class VoucherCountRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    /**
     * Kept and sent as a String, so its format is set entirely by the caller; nothing here parses
     * or checks it.
     */
    private String lastUpdateTime;

    public VoucherCountRequest(Context context, String userId, String lastUpdateTime) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Voucher>>() {
        }.getType();
        // The payload is read as a single Voucher, even though the action asks for a count.
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetVoucherCount");
        put("userId", this.userId);
        // A null time is passed to put as is; no default is filled in here.
        put("lastUpdateTime", this.lastUpdateTime);
        return super.getRequePara();
    }

}
