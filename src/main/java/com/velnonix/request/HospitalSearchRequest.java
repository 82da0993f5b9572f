/*
 * Runs a paged hospital search against Hospital.ashx under AppConfig.indexBaseUrl and parses the
 * reply as a ReturnData of Hospital. Keyword, page index and province come from the constructor.
 * The action is fixed to search.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Hospital;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 搜索医院
 */

public class HospitalSearchRequest extends JPageRequest<Hospital> {
    private Context context;
    private String keyword;
    private int pageIndex;
    private String province;

    public HospitalSearchRequest(Context context, String keyword,  int pageIndex,String province) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.province = province;
    }


    @Override
    public String getRequeURI() {
        // Only this request and the user search further down use indexBaseUrl and an .ashx
        // handler; the other requests target .json paths under apiBaseUrl.
        return AppConfig.indexBaseUrl + "/" + "Hospital.ashx";
    }

    @Override
    public ReturnData<Hospital> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Hospital>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", keyword);
        // pageIndex is the caller's int, while pageSize is fixed to the string "10", so callers
        // choose the page but not its size.
        put("pageIndex", pageIndex);
        put("pageSize", "10");
        put("province", province);
        return super.getRequePara();
    }
}
