/*
 * Links a Weibo address to a user through User.json by sending userId and weiboUrl under the
 * RelatedWeibo action, and decodes the reply as ReturnData<String>.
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
 * 关联微博
 * 接口地址：User.json
 */
public class RelatedWeiboRequest extends JPageRequest<String> {

    private Context context;
    private String userId;
    private String weiboUrl;

    public RelatedWeiboRequest(Context context, String userId, String weiboUrl) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.weiboUrl = weiboUrl;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        // The anonymous TypeToken subclass preserves ReturnData's String type argument for Gson.
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "RelatedWeibo");
        put("userId", userId);
        // weiboUrl is put as the raw string the caller gave, with no format check in this class.
        put("weiboUrl", weiboUrl);

        return super.getRequePara();
    }
}
