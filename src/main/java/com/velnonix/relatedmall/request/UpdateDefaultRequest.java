/*
 * Sends the UpdateDefaultById action with a user id and a record id to the shared /beauty.json
 * endpoint, and parses the reply as ReturnData<String>.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UpdateDefaultRequest extends JPageRequest<String> {

    private String userId;
    private String id;

    public UpdateDefaultRequest(Context context, String userId, String id) {
        super(context);
        this.userId = userId;
        this.id = id;
    }


    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson,
                                                   String responString) {
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();

        ReturnData<String> staffReturn = gson.fromJson(responString, type);

        return staffReturn;
    }

    @Override
    public String getRequeURI() {

        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "UpdateDefaultById");
        put("userId", userId);
        // The record id is sent under the key "Id" with a capital I, while the user id uses
        // "userId". The key strings, not the field names, decide what is sent.
        put("Id", id);
        return super.getRequePara();
    }
}
