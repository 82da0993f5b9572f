/*
 * Pages through a user's favorite coupons for a province and city with GetUserFavoritesCoupon on
 * Activity.json, and decodes the reply as ReturnData of MallItemObject. The caller moves on by
 * passing a new fromId, while page size 10 and direction 1 are fixed.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MallItemObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class FavoriteCouponRequest extends JPageRequest<MallItemObject> {

    private Context context;
    private String userId;
    private String fromId ;
    private String province;
    private String city;



    /**
     * The arguments come in the order userId, province, city, fromId, which is not the order of
     * the fields; all are Strings, so misordered arguments still compile.
     */
    public FavoriteCouponRequest(Context context,String userId, String province,String city,String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.province = province;
        this.city = city;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Activity.json";
    }

    @Override
    public ReturnData<MallItemObject> parseInterfaceResult(Gson gson,
                                                                    String resultString) {
        Type type = new TypeToken<ReturnData<MallItemObject>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetUserFavoritesCoupon");
        put("userId", userId);
        put("province", province);
        put("city", city);
        put("fromId", fromId);
        put("pageSize", "10");
        put("direction", "1");
        return super.getRequePara();
    }
}
