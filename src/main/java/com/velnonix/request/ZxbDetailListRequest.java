/*
 * Fetches one page of the ZXB detail list for a user from Zxb.json and decodes it as
 * ReturnData<Mrb>. The caller controls only userId and fromId; page size and direction are fixed
 * in getRequePara.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Mrb;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 中心币明细列表
 * 接口地址：Zxb.json
 */
public class ZxbDetailListRequest extends JPageRequest<Mrb> {

    private Context context;
    private String userId;
    private String fromId;

    public ZxbDetailListRequest(Context context, String userId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Zxb.json";
    }

    @Override
    public ReturnData<Mrb> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<Mrb>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "GetZXBDetailList");
        put("userId", userId);
        put("fromId", fromId);
        // pageSize and direction are the constant strings "20" and "1", sent on every call.
        // Changing paging means editing these literals or adding constructor arguments.
        put("pageSize", "20");
        put("direction", "1");
        return super.getRequePara();
    }
}
