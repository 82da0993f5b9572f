/*
 * Fetches information for one user id through the GetOrderUserInfoByUserId action and parses the
 * reply into a ReturnData of UserMessage.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.UserMessage;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class OrderUserInfoRequest extends JPageRequest<UserMessage> {

    private Context context;

    private String userId;

    public OrderUserInfoRequest(Context context,String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        // This action is served from Message.json, not Order.json, even though its name refers to
        // orders. Changing the path changes which endpoint receives the call.
        return AppConfig.apiBaseUrl + "/Message.json";
    }

    @Override
    public ReturnData<UserMessage> parseInterfaceResult(Gson gson, String jsonstr) {
        return gson.fromJson(jsonstr, new TypeToken<ReturnData<UserMessage>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetOrderUserInfoByUserId");
        put("userId", userId);
        return super.getRequePara();
    }
}
