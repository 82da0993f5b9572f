/*
 * Sends a "VoteAskPlastic" action with user, post, table info and ad ids to HD4.json and parses
 * the reply as a ReturnData of Comment. It shares its action name with PostVoteAskRequest but goes
 * to a different endpoint with fewer values.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Comment;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class VoteAskRequest extends JPageRequest<Comment> {
    private Context context;
    private String userId;
    private String postId;
    private String tableInfoId;
    private String adId;

    /**
     * All four ids are Strings, so a swapped pair compiles; the order is userId, postId,
     * tableInfoId, adId.
     */
    public VoteAskRequest(Context context, String userId, String postId, String tableInfoId,
                          String adId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.tableInfoId = tableInfoId;
        this.adId = adId;
    }

    @Override
    public String getRequeURI() {
        // HD4.json here, while PostVoteAskRequest sends the same action to Post.json.
        return AppConfig.apiBaseUrl + "/HD4.json";
    }

    @Override
    public ReturnData<Comment> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Comment>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Only the four ids follow the action; there are no class ids, content or image URLs.
        put("action", "VoteAskPlastic");
        put("userId", this.userId);
        put("postId", this.postId);
        put("tableInfoId", this.tableInfoId);
        put("adId", this.adId);
        return super.getRequePara();
    }
}
