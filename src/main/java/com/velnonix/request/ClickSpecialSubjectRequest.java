/*
 * Reports a click on one special subject, identified by id, to Activity.json and decodes the reply
 * as ReturnData<String>. The three overrides give the JPageRequest base the URL, the form
 * parameters and the decoder.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 点击专题
 * 接口地址：Activity.json
 */
public class ClickSpecialSubjectRequest extends JPageRequest<String> {

    private Context context;
    private String id;

    public ClickSpecialSubjectRequest(Context context, String id) {
        super(context);
        this.context = context;
        this.id = id;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        // The anonymous TypeToken subclass keeps the String type argument at runtime, which Gson
        // needs to fill ReturnData's generic payload.
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "ClickSpecialSubject");
        put("id", this.id);

        return super.getRequePara();
    }
}
