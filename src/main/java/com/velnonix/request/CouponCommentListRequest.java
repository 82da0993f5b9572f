/*
 * Requests one page of a coupon's comments from Activity.json. All paging values are fixed in the
 * constructor and sent as strings, and the reply is parsed into ReturnData<CouponComment>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CouponComment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One page of the comments on a coupon, older than fromId ("0" for the first page).
 */
public class CouponCommentListRequest extends JPageRequest<CouponComment> {
    private Context context;
    private String couponId;
    private String commentType;
    /**
     * fromId and pageSize are strings, and this class has no setters. Fetching the next page
     * therefore takes a new request object built with the new fromId.
     */
    private String fromId;
    private String pageSize;

    public CouponCommentListRequest(Context context, String couponId, String commentType, String fromId, String pageSize) {
        super(context);
        this.context = context;
        this.couponId = couponId;
        this.commentType = commentType;
        this.fromId = fromId;
        this.pageSize = pageSize;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<CouponComment> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<CouponComment>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The action selects the comment list on the shared Activity.json endpoint. All four
        // values are put before super.getRequePara() so that its result carries them.
        put("action", "GetCouponCommentListByCouponId");
        put("couponId", couponId);
        put("commentType", commentType);
        put("fromId", fromId);
        put("pageSize", pageSize);
        return super.getRequePara();
    }
}
