/*
 * Runs a keyword search with action "search" against Post.ashx under the index base URL and parses
 * the hits as a ReturnData of Forum. The caller chooses the page by index; page size is fixed at
 * 10.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchPostRequest extends JPageRequest<Forum> {
    private Context context;
    private String keyword;
    private int pageIndex;
    private String userId;

    public SearchPostRequest(Context context, String keyword, int pageIndex, String userId) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        // indexBaseUrl, not the apiBaseUrl most requests here use; SearchTtUserRequest points at
        // the same base.
        return AppConfig.indexBaseUrl + "/Post.ashx";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Forum>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", this.keyword);
        // pageIndex and types go in as boxed Integers while pageSize is the string "10"; nothing
        // here checks that pageIndex is in range.
        put("pageIndex", this.pageIndex);
        put("pageSize", "10");
        // The key is "UserId" with a capital U, unlike the "userId" keys the Post.json and
        // User.json requests send.
        put("UserId", this.userId);
        put("types", 6);
        return super.getRequePara();
    }

}
