/*
 * Fetches the full list of ZXB rules from Zxb.json under GetAllZXBRuleList, passing the userId,
 * and decodes the reply as ReturnData<MrbRule>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MrbRule;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 中心币规则
 * 接口地址：Zxb.json
 */
public class ZxbRuleListRequest extends JPageRequest<MrbRule> {

    private Context context;
    private String userId;

    public ZxbRuleListRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Zxb.json";
    }

    @Override
    public ReturnData<MrbRule> parseInterfaceResult(Gson gson, String result) {
        // TypeToken preserves the MrbRule type argument for Gson's generic decoding.
        return gson.fromJson(result, new TypeToken<ReturnData<MrbRule>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        // Unlike ZxbDetailListRequest, no fromId or pageSize is sent, so this class adds only
        // action and userId.
        put("action", "GetAllZXBRuleList");
        put("userId", userId);
        return super.getRequePara();
    }
}
