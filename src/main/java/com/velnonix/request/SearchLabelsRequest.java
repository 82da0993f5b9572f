package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 搜索标签
 */

public class SearchLabelsRequest extends JPageRequest<CircleLable> {
    private Context context;
    private String keyword;

    public SearchLabelsRequest(Context context, String keyword) {
        super(context);
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Lable.json";
    }

    @Override
    public ReturnData<CircleLable> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<CircleLable>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Searches labels by keyword through the GetSearchLables action on Lable.json under
        // apiBaseUrl. The results are parsed as a ReturnData of CircleLable. The keyword is the
        // only caller-supplied parameter, and no paging values are sent.
        put("action", "GetSearchLables");
        // keyword goes out exactly as passed; it is not trimmed or checked for emptiness here.
        put("keyword", keyword);
        return super.getRequePara();
    }
}
