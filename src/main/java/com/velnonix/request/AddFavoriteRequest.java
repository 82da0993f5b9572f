/*
 * Adds an item to a user's favorites through the AddFavorits action on User.json and reads the
 * reply as ReturnData with a String payload. favTypeId and favType are passed through unchanged,
 * so the caller supplies both values.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddFavoriteRequest extends JPageRequest<String> {

    private Context context;
    private String  userId;
    private String  favTypeId;
    private String  favType;

    public AddFavoriteRequest(Context context,String  userId,String  favTypeId,String  favType)
    {
        super(context);
        this.context = context;

        this.userId= userId;
        this.favTypeId=favTypeId;
        this.favType=favType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<String>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The server receives the literal string AddFavorits, not the class name.
        put("action", "AddFavorits");
        put("userId", userId);
        put("favTypeId", favTypeId);
        put("favType", favType);
        return super.getRequePara();
    }
}
