/*
 * Builds one remove-favorite call to User.json. The user id, item id and kind go into the
 * parameters, and the reply is parsed with Gson into ReturnData<String>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Removes a favorite added by AddFavoriteRequest: favTypeId is the item id and favType its kind
 * ("0" a coupon, "1" a post). The reply payload is a plain String.
 */
public class CancelFavoriteRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String favTypeId;
    private String favType;

    public CancelFavoriteRequest(Context context, String userId, String favTypeId, String favType) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.favTypeId = favTypeId;
        this.favType = favType;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String json) {
        // Gson needs the TypeToken subclass to know that Data holds Strings, because the generic
        // type is erased at runtime.
        return gson.fromJson(json, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // The action must stay exactly as written, since this string is what selects the operation
        // at the shared endpoint. The puts precede super.getRequePara() so that they appear in the
        // returned parameters.
        put("action", "CancelFavorits");
        put("userId", userId);
        put("favTypeId", favTypeId);
        put("favType", favType);
        return super.getRequePara();
    }
}
