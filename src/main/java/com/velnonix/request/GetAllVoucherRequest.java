/*
 * Fetches one page of the user's vouchers from Voucher.json under action GetAllVoucher, filtered
 * by the isEnable flag, and reads the reply as ReturnData of Voucher.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Voucher;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取优惠券列表
 */

public class GetAllVoucherRequest extends JPageRequest<Voucher> {
    private Context context;
    private String userId;
    private int pageIndex;
    private boolean isEnable;

    public GetAllVoucherRequest(Context context, String userId, int pageIndex, boolean isEnable) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.isEnable = isEnable;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Voucher.json";
    }

    @Override
    public ReturnData<Voucher> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Voucher>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllVoucher");
        put("userId", userId);
        put("isEnable", isEnable);
        // pageIndex is put as an Integer and isEnable as a Boolean, while pageSize is the fixed
        // string "10", so the caller chooses only which page and cannot change its size.
        put("pageIndex", pageIndex);
        put("pageSize", "10");
        return super.getRequePara();
    }
}
