/*
 * Fetches share data through the GetShareMsg action on System.json under apiBaseUrl and parses it
 * as a ReturnData of ShareBean. The id and type strings captured by the constructor are sent
 * together as parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.ShareBean;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获取分享信息
 */

public class ShareMessageRequest extends JPageRequest<ShareBean> {
    private Context context;
    private String id;
    private String type;

    /**
     * Arguments arrive as type then id, the reverse of the put order below; both are Strings, so a
     * swapped call still compiles.
     */
    public ShareMessageRequest(Context context, String type, String id) {
        super(context);
        this.context = context;
        this.type = type;
        this.id = id;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "System.json";
    }

    @Override
    public ReturnData<ShareBean> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<ShareBean>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetShareMsg");
        put("id", id);
        put("type", type);
        return super.getRequePara();
    }
}
