/*
 * Pages through the doctors that can be invited to a post with GetDoctorsByInvite on Post.json for
 * a given user, and decodes each page as ReturnData of InviteList.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InviteList;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class InviteDoctorsRequest extends JPageRequest<InviteList> {
    private Context context;
    private String userId;
    /**
     * postId is an int sent as it is, the same way AddInviteRequest sends it.
     */
    private int postId;
    private String fromId;


    public InviteDoctorsRequest(Context context, String userId, int postId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Post.json";
    }

    @Override
    public ReturnData<InviteList> parseInterfaceResult(Gson gson,
                                                                String resultString) {
        Type type = new TypeToken<ReturnData<InviteList>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorsByInvite");
        put("userId", userId);
        put("postId", postId);
        put("fromId", fromId);
        // pageSize is "4" here, not the "10" of the other paged requests, so each page asks for
        // four doctors; the caller moves on by passing a new fromId.
        put("pageSize", "4");
        put("direction", "1");
        return super.getRequePara();
    }

}
