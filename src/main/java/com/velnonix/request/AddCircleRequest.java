/*
 * Sends an AddCircle call to Lable.json with a user id, a circle name and a mobile number, and
 * parses the reply as ReturnData with a String payload. The three values come from the constructor
 * and are written into the parameter map on each getRequePara call, before the superclass result
 * is returned.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddCircleRequest extends JPageRequest<String> {

    private Context context;
    private String userId;
    private String circleName;
    private String mobile;

    public AddCircleRequest(Context context, String userId, String circleName, String mobile)
    {
        super(context);

        this.context = context;
        this.userId = userId;
        this.circleName = circleName;
        this.mobile = mobile;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<String>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The request goes to the Lable.json endpoint, and this action string is what picks the
        // circle operation there.
        put("action", "AddCircle");
        put("userId", userId);
        put("circleName", circleName);
        put("mobile", mobile);
        return super.getRequePara();
    }
}
