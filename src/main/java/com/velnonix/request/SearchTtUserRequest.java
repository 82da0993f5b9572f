/*
 * Searches TTUser records by keyword with action "search" at TTUser.ashx under the index base URL
 * and returns a ReturnData of TTUser. It sends the same paging keys as SearchPostRequest, without
 * the "types" value.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.TTUser;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchTtUserRequest extends JPageRequest<TTUser> {
    private Context context;
    private String keyword;
    private int pageIndex;
    private String userId;

    public SearchTtUserRequest(Context context, String keyword, int pageIndex, String userId) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.indexBaseUrl + "/TTUser.ashx";
    }

    @Override
    public ReturnData<TTUser> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<TTUser>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", this.keyword);
        // pageIndex is boxed as an Integer and pageSize is the text "10"; a negative or zero index
        // is sent as given, since no range check happens here.
        put("pageIndex", this.pageIndex);
        put("pageSize", "10");
        // "UserId" is capitalized, matching SearchPostRequest but not the camelCase keys of the
        // other requests.
        put("UserId", this.userId);
        return super.getRequePara();
    }

}
