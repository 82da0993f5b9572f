/*
 * Fetches the nationwide province and city list, served from Class.json under action
 * GetAllProvinceAndCity rather than from a separate location endpoint, and reads it as ReturnData
 * of Citys; it keeps no fields.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Citys;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取全国省份城市列表
 */

public class GetAllProvinceCityRequest extends JPageRequest<Citys> {
    public GetAllProvinceCityRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Class.json";
    }

    @Override
    public ReturnData<Citys> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Citys>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Only the action is added here; there is no filter by region.
        put("action", "GetAllProvinceAndCity");
        return super.getRequePara();
    }
}
