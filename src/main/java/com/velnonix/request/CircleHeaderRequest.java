/*
 * Asks the Lable.json endpoint for a circle's header using the action GetCircleHeader. It sends
 * the user id and circle id, and Gson parses the reply into ReturnData<CircleType>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleType;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Fetches the header of one circle (name, images, admin, labels and whether userId follows it).
 * The first Data item is the header.
 */
public class CircleHeaderRequest extends JPageRequest<CircleType> {
    private Context context;
    private String userId;
    private String circleId;

    public CircleHeaderRequest(Context context, String userId, String circleId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.circleId = circleId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Lable.json";
    }

    @Override
    public ReturnData<CircleType> parseInterfaceResult(Gson gson, String json) {
        // Gson fills each Data entry into a CircleType, matching JSON keys to field names; the
        // TypeToken keeps the element type that erasure would drop.
        return gson.fromJson(json, new TypeToken<ReturnData<CircleType>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCircleHeader");
        // Both ids are sent as given. They are added before super.getRequePara() so that the
        // returned parameters hold them.
        put("userId", userId);
        put("circleId", circleId);
        return super.getRequePara();
    }
}
