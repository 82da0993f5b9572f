/*
 * Sends an AddAttention call to User.json naming a user id and user name, a type and a project id,
 * and reads the reply as ReturnData with a String payload. The constructor stores these fields,
 * and they are copied into the parameter map each time getRequePara runs.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddAttentionRequest extends JPageRequest<String> {
    private Context context;
    private String  userId;
    private String  userName;
    private String  type;
    private String  projectId;

    public AddAttentionRequest(Context context, String userId, String userName, String type, String projectId) {
        super(context);
        this.context   = context;
        this.userId    = userId;
        this.userName  = userName;
        this.type      = type;
        this.projectId = projectId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson g, String json) {
        // With String as the type argument, the reply's data is read as plain text rather than
        // mapped to an entity class.
        return g.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddAttention");
        put("userId", userId);
        put("userName", userName);
        // type and projectId are forwarded exactly as given. Nothing here checks that they fit
        // together.
        put("type", type);
        put("projectId", projectId);
        return super.getRequePara();
    }
}
