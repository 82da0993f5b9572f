/*
 * Loads a list of posts from Post.json with action "GetTTPostAll" for a user, starting from fromId
 * and narrowed by an int type, and parses them as a ReturnData of Forum.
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

public class TtPostListRequest extends JPageRequest<Forum> {
    private Context context;
    private String fromId;
    private String userId;
    private int type;

    /**
     * userId comes before fromId in the arguments, though the fields are declared the other way
     * round; both are Strings, so a swap still compiles.
     */
    public  TtPostListRequest(Context context, String userId, String fromId, int type) {
        super(context);
        this.context = context;
        this.fromId = fromId;
        this.userId = userId;
        this.type = type;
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
        put("action", "GetTTPostAll");
        put("userId", this.userId);
        put("fromId", this.fromId);
        // pageSize is the Integer 10 and type a boxed int, while direction is the string "1";
        // other list requests send pageSize as the string "10".
        put("pageSize", 10);
        put("type", this.type);
        put("direction", "1");
        return super.getRequePara();
    }

}
