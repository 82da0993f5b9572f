/*
 * Asks User.json for labels with action "GetUserFavLables" and parses them as a ReturnData of
 * Lable. No user id or other value is added, and no fields are kept.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Lable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UserFavLablesRequest extends JPageRequest<Lable> {

    /**
     * Only the Context is taken, and it goes straight to the parent without being stored here.
     */
    public UserFavLablesRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<Lable> parseInterfaceResult(Gson gson, String interfaceResultStr) {
        Type type = new TypeToken<ReturnData<Lable>>() {
        }.getType();
        return gson.fromJson(interfaceResultStr, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The action is the only parameter added before the parent's map is returned.
        put("action", "GetUserFavLables");
        return super.getRequePara();
    }

}
