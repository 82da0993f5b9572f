/*
 * Pages through a user's votes via Message.json with action "GetVoteListByUserId" and parses them
 * as a ReturnData of Forum. Paging goes by fromId with a fixed page size of 10 and direction "1".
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

public class VoteListRequest extends JPageRequest<Forum> {
    private Context context;
    private String userId;
    private String fromId;

    public VoteListRequest(Context context, String userId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        // Message.json, not the Post.json used by the other vote requests.
        return AppConfig.apiBaseUrl + "/Message.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Forum>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetVoteListByUserId");
        put("userId", this.userId);
        put("fromId", this.fromId);
        // pageSize and direction are constant strings and no page index is sent, so the next page
        // is reached by passing a new fromId.
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }

}
