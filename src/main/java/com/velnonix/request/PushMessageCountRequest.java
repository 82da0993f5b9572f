/*
 * Sends the GetNewPushMessageCount action to Message.json with a user id and the caller's
 * lastUpdateTime string. It shares the endpoint, the parameters and the NewMessageTips result type
 * with NewMessageTipsRequest, so the reply is mapped onto NewMessageTips fields.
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

public class PushMessageCountRequest extends JPageRequest<NewMessageTips> {

    private Context context;

    private String userId;

    private String lastUpdateTime;

    public PushMessageCountRequest(Context context, String userId,String lastUpdateTime) {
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
        // Because the result type is NewMessageTips, Gson drops any reply field that
        // NewMessageTips does not declare while parsing.
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<NewMessageTips>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetNewPushMessageCount");
        put("userId", userId);
        put("lastUpdateTime", lastUpdateTime);
        return super.getRequePara();
    }
}
