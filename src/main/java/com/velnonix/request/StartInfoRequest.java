/*
 * Requests launch-screen data through the GetStartInfo action on Post.json under apiBaseUrl and
 * parses it as a ReturnData of Ads. The caller's width and height ints are sent as parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Ads;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 启动页信息
 */

public class StartInfoRequest extends JPageRequest<Ads> {
    private Context context;
    private int width;
    private int height;

    public StartInfoRequest(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "Post.json";
    }

    @Override
    public ReturnData<Ads> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<Ads>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetStartInfo");
        // Width and height go out as the ints passed in, with no scaling or validation; for
        // example, 1080 and 1920 are sent as is.
        put("width", width);
        put("height", height);
        return super.getRequePara();
    }
}
