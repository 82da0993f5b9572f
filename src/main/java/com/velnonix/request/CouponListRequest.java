/*
 * Builds the call for a page of an activity's coupons. getRequeURI names the Activity.json
 * endpoint, getRequePara supplies the query under action GetCouponListByActivityId, and
 * parseInterfaceResult turns the reply into ReturnData of Preferential items. The constructor only
 * stores its arguments.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Preferential;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * One page of up to 10 coupons of an activity, older than fromId ("0" for the first page).
 */
public class CouponListRequest extends JPageRequest<Preferential> {
    private Context context;
    private String userId;
    private String activityId;
    private String fromId;

    public CouponListRequest(Context context, String userId, String activityId, String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.activityId = activityId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<Preferential> parseInterfaceResult(Gson gson, String json) {
        // The anonymous TypeToken subclass keeps the Preferential type argument at run time, so
        // Gson fills the payload with Preferential objects rather than generic maps.
        return gson.fromJson(json, new TypeToken<ReturnData<Preferential>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetCouponListByActivityId");
        put("userId", userId);
        put("activityId", activityId);
        put("fromId", fromId);
        // Page size goes out as the string "10", not as a number.
        put("pageSize", "10");
        return super.getRequePara();
    }
}
