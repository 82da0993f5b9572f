/*
 * Fetches users for one ad id from HD4.json with action "GetUsersByHd" and parses the reply as a
 * ReturnData of HdUser.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.HdUser;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class HdUsersRequest extends JPageRequest<HdUser> {
    private Context context;
    /**
     * Held as an int, so getRequePara hands it to put as a boxed Integer rather than as text.
     */
    private int adId;


    public HdUsersRequest(Context context, int adId) {
        super(context);
        this.context = context;
        this.adId = adId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/HD4.json";
    }

    @Override
    public ReturnData<HdUser> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        // The token captures ReturnData<HdUser> so Gson fills the payload with HdUser objects
        // instead of generic maps.
        Type type = new TypeToken<ReturnData<HdUser>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetUsersByHd");
        put("adId", this.adId);
        return super.getRequePara();
    }

}
