/*
 * Fetches a user's support list through the GetSupportListByUserId action on Message.json under
 * apiBaseUrl and parses it as a ReturnData of MinePromptMessage. The constructor supplies userId,
 * fromId and fromType. Page size and direction are fixed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 被赞的列表
 */

public class SupportListRequest extends JPageRequest<MinePromptMessage> {
    private Context context;
    private String userId;
    private String fromId;
    private String fromType;

    public SupportListRequest(Context context, String userId, String fromId,String fromType) {
        super(context);
        this.context = context;
        this.fromId = fromId;
        this.userId = userId;
        this.fromType = fromType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Message.json";
    }

    @Override
    public ReturnData<MinePromptMessage> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<MinePromptMessage>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetSupportListByUserId");
        put("userId", userId);
        put("fromId", fromId);
        put("fromType", fromType);
        // Key names are case-sensitive strings: this request sends "Direction" with a capital D.
        // pageSize is the string "10".
        put("pageSize", "10");
        put("Direction", "1");
        return super.getRequePara();
    }
}
