/*
 * Fetches the total ZXB details for one user from Zxb.json under GetZXBCountByUserId, and decodes
 * the reply as ReturnData<ZXBCount>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.ZXBCount;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取总的中心币详细信息
 * 接口地址：Zxb.json
 */
public class ZxbCountRequest extends JPageRequest<ZXBCount> {

    private Context context;
    private String userId;

    /**
     * userId is the only value the caller controls. It is stored here and read back only in
     * getRequePara.
     */
    public ZxbCountRequest(Context context, String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Zxb.json";
    }

    @Override
    public ReturnData<ZXBCount> parseInterfaceResult(Gson gson, String result) {
        // TypeToken keeps the ZXBCount type argument at runtime so Gson can deserialize
        // ReturnData's generic payload.
        return gson.fromJson(result, new TypeToken<ReturnData<ZXBCount>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "GetZXBCountByUserId");
        put("userId", userId);
        return super.getRequePara();
    }
}
