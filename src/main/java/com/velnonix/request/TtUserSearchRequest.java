/*
 * Runs a paged user search against TTUser.ashx under AppConfig.indexBaseUrl and parses the reply
 * as a ReturnData of WellDOrH. Keyword, page index and a user id come from the constructor, and
 * the remaining values are fixed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 搜索求美用户
 */

public class TtUserSearchRequest extends JPageRequest<WellDOrH> {
    private Context context;
    private int pageIndex;
    private String keyword;
    private String userId;

    /**
     * Argument order is keyword, pageIndex, userId, which differs from the put order below.
     */
    public TtUserSearchRequest(Context context, String keyword, int pageIndex, String userId) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.userId = userId;
    }


    @Override
    public String getRequeURI() {
        return AppConfig.indexBaseUrl + "/" + "TTUser.ashx";
    }

    @Override
    public ReturnData<WellDOrH> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<WellDOrH>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", keyword);
        put("pageIndex", pageIndex);
        put("pageSize", "10");
        // The user id is sent under the key "UserId" with a capital U. types is always the int 12,
        // and pageSize is always "10".
        put("UserId", userId);
        put("types", 12);
        return super.getRequePara();
    }
}
