/*
 * Asks Voucher.json for vouchers with action "GetEnableVoucherByProject", keyed by a user id and a
 * project id, and reads the reply into a ReturnData of Voucher. Both ids are held from
 * construction and copied into the parameters when getRequePara is called.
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

public class EnableVoucherRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    private String projectId;

    public EnableVoucherRequest(Context context, String userId, String projectId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.projectId = projectId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Voucher>>() {
        }.getType();
        // Gson throws a JsonSyntaxException here if the text is not valid JSON; the result is
        // typed by the token built just above.
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The action string picks the server operation; both ids follow as plain strings, passed
        // unchanged even when null.
        put("action", "GetEnableVoucherByProject");
        put("userId", this.userId);
        put("projectId", this.projectId);
        return super.getRequePara();
    }
}
