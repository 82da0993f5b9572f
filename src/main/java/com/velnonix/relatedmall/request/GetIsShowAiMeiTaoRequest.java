/*
 * Sends the "GetIsShowAiMeiTao" action to System.json with no other parameters. The server's
 * string payload is returned as is, and the caller interprets it.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 获得是否显示商城列表！
 *
 */
public class GetIsShowAiMeiTaoRequest extends JPageRequest<String> {

    private Context context;

    public GetIsShowAiMeiTaoRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getRequeURI() {
        // The mall requests shown here use beauty.json or pay.json, but this one targets
        // System.json.
        return AppConfig.apiBaseUrl + "/System.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetIsShowAiMeiTao");

        return super.getRequePara();
    }
}
