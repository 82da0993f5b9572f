/*
 * Asks User.json, through GetFavoritCountTipsByUserId, for a favorites count tip for one user and
 * favorite type since a given update time. The reply is decoded as ReturnData of String, so the
 * data part comes back as text rather than as an entity.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FavoriteCountTipsRequest extends JPageRequest<String> {
    private Context context;
    private String userId;
    private String favType;
    /**
     * lastUpdateTime is kept and sent as a String, so its format is whatever the caller passes;
     * nothing here parses or checks it.
     */
    private String lastUpdateTime;


    public FavoriteCountTipsRequest(Context context,String userId, String favType, String lastUpdateTime) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.favType = favType;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson,
                                                            String resultString) {
        // The TypeToken sets the data element type to String, so no entity class is involved in
        // decoding.
        Type type = new TypeToken<ReturnData<String>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetFavoritCountTipsByUserId");
        put("userId", userId);
        put("favType", favType);
        put("lastUpdateTime", lastUpdateTime);
        return super.getRequePara();
    }

}
