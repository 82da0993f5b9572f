/*
 * Sends a keyword search under action search and reads the reply as ReturnData of SearchEntity.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SearchEntity;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 搜索接口
 */

public class SearchRequest extends JPageRequest<SearchEntity> {
    private Context context;
    private String keyword;

    public SearchRequest(Context context, String keyword) {
        super(context);
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public String getRequeURI() {
        // Unlike the other requests here, this one targets indexBaseUrl plus /Common.ashx rather
        // than apiBaseUrl, so changing apiBaseUrl does not move it.
        return AppConfig.indexBaseUrl + "/Common.ashx";
    }

    @Override
    public ReturnData<SearchEntity> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<SearchEntity>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        // The keyword is handed over as typed; this class does no trimming or empty check.
        put("keyword", keyword);
        return super.getRequePara();
    }
}
