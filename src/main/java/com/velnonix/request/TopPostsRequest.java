/*
 * Requests top posts from Post.json with action "GetTopPosts" and a caller-given top value,
 * parsing them as a ReturnData of Forum.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TopPostsRequest extends JPageRequest<Forum> {
    private Context context;
    /**
     * Kept as a String and passed to put unchanged; no numeric check is made, so a null or
     * non-numeric value is not caught here.
     */
    private String top;

    public TopPostsRequest(Context context, String top) {
        super(context);
        this.context = context;
        this.top = top;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Forum>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The same Post.json path serves several actions in these requests; only the action string
        // tells them apart.
        put("action", "GetTopPosts");
        put("top", top);
        return super.getRequePara();
    }
}
