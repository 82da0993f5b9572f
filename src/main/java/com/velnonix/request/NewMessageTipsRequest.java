/*
 * Polls Message.json with the GetNewMessageTips action, sending a user id and the caller's
 * lastUpdateTime string, and parses the reply into a ReturnData of NewMessageTips.
 * PushMessageCountRequest sends the same two parameters to the same endpoint and parses into the
 * same type; only the action name differs.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.NewMessageTips;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 检查用户是否有最新的消息提示
 */
public class NewMessageTipsRequest extends JPageRequest<NewMessageTips> {

    private Context context;

    private String userId;

    private String lastUpdateTime;

    public NewMessageTipsRequest(Context context, String userId,String lastUpdateTime) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Message.json";
    }

    @Override
    public ReturnData<NewMessageTips> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<NewMessageTips>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetNewMessageTips");
        put("userId", userId);
        // lastUpdateTime is forwarded as an opaque string in whatever format the caller supplies.
        put("lastUpdateTime", lastUpdateTime);
        return super.getRequePara();
    }
}
