/*
 * Fetches comments on one post from DOrH.json under action GetAskComment and reads the reply as
 * ReturnData of InquiryComment.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InquiryComment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 帖子评论
 */

public class GetAskCommentRequest extends JPageRequest<InquiryComment> {
    private Context context;
    private String tableInfoId;
    private String fromId;
    public GetAskCommentRequest(Context context, String tableInfoId,String fromId) {
        super(context);
        this.context = context;
        this.tableInfoId = tableInfoId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/DOrH.json";
    }

    @Override
    public ReturnData<InquiryComment> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<InquiryComment>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAskComment");
        put("tableInfoId",tableInfoId);
        // Unlike GetAllVoucherRequest's pageIndex, paging here is given by the caller's fromId,
        // with pageSize fixed at "10" and direction fixed at "1"; neither fixed value can be
        // changed through the constructor.
        put("pageSize","10");
        put("fromId",fromId);
        put("direction","1");
        return super.getRequePara();
    }
}
