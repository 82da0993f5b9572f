/*
 * Asks OpenIM.json for a custom account linked to a user through the GetCustomAccount action, and
 * decodes the reply as ReturnData of DoctorOnline.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.DoctorOnline;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class CustomAccountRequest extends JPageRequest<DoctorOnline> {
    private Context context;
    private String userId;



    public CustomAccountRequest(Context context,String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/OpenIM.json";
    }

    @Override
    public ReturnData<DoctorOnline> parseInterfaceResult(Gson gson,
                                           String resultString) {
        Type type = new TypeToken<ReturnData<DoctorOnline>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCustomAccount");
        // The key is the lowercase "userid", not "userId" as in the other requests; the server
        // gets this exact spelling, so changing it changes the request.
        put("userid", userId);
        return super.getRequePara();
    }
}
