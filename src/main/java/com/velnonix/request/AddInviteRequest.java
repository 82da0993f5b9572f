/*
 * Builds a request to the Post.json endpoint that invites one user to a post under the
 * AddInviteByUserId action, and decodes the JSON reply as a ReturnData of Forum. The constructor
 * stores the ids, getRequePara stages them with put before returning the base class's map, and
 * parseInterfaceResult turns the response text into the result object.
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

public class AddInviteRequest extends JPageRequest<Forum> {
    private Context context;
    private String userId;
    /**
     * postId is kept as an int and staged without conversion, unlike the String ids beside it.
     */
    private int postId;
    private String invitedUserId;
    private String invitedUserType;


    public AddInviteRequest(Context context,String userId, int postId, String invitedUserId, String invitedUserType) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.invitedUserId = invitedUserId;
        this.invitedUserType = invitedUserType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Post.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson,
                                                           String resultString) {
        // The anonymous TypeToken subclass captures the full type ReturnData<Forum>, so Gson
        // builds Forum objects inside the wrapper instead of losing that type argument to erasure.
        Type type = new TypeToken<ReturnData<Forum>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddInviteByUserId");
        put("userId", userId);
        put("postId", postId);
        put("invitedUserId", invitedUserId);
        put("invitedUserType", invitedUserType);
        return super.getRequePara();
    }
}
