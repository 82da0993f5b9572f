package com.velnonix.request;

import android.content.Context;

/**
 * The post search of the search screen's post tab. It is SearchRequest3 (Post.ashx, "search",
 * types 2, pages of 10) under the name the tab uses.
 */
public class PostSearchRequest extends SearchRequest3 {

    public PostSearchRequest(Context context, String keyword, int pageIndex) {
        super(context, keyword, pageIndex);
    }
}
