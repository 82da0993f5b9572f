/*
 * Sends a "ClickAd" action with one id to Activity.json under the configured API base URL and
 * reads the reply as a ReturnData of String. The id is kept from construction and written into the
 * parameters only when getRequePara runs.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ClickAdRequest extends JPageRequest<String> {
    private Context context;
    private String id;

    public ClickAdRequest(Context context, String id) {
        super(context);
        this.context = context;
        this.id = id;
    }

    @Override
    public String getRequeURI() {
        // The path is appended to AppConfig.apiBaseUrl each call, so a change to that value
        // applies to the next request built.
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        // An anonymous TypeToken subclass keeps the full generic type ReturnData<String>, which
        // Gson needs because a class literal alone loses the type argument.
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "ClickAd");
        put("id", this.id);
        return super.getRequePara();
    }
}
