/*
 * Calls User.json with action "GetUserIsPrivateMsg" for a pair of users given as myUserId and
 * toUserId, and parses the reply as a ReturnData of User.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UserPrivateMsgRequest extends JPageRequest<User> {
    private Context context;
    private String myUserId;
    private String toUserId;

    /**
     * Both ids are Strings; passing them in the wrong order compiles but sends each id under the
     * other key.
     */
    public UserPrivateMsgRequest(Context context, String myUserId, String toUserId) {
        super(context);
        this.context = context;
        this.myUserId = myUserId;
        this.toUserId = toUserId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        // The token fixes the payload type to User, so fields in the reply are mapped onto User by
        // Gson's name matching.
        Type type = new TypeToken<ReturnData<User>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetUserIsPrivateMsg");
        // The two ids go under separate keys, so the request is directional: swapping them is a
        // different request.
        put("myUserId", this.myUserId);
        put("toUserId", this.toUserId);
        return super.getRequePara();
    }

}
