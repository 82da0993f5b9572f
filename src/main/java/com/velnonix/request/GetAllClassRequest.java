/*
 * Fetches all class categories from Class.json under action GetAllClass, needing nothing but the
 * context, and reads the reply as ReturnData of MallPlasticType.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MallPlasticType;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 医美专业
 */

public class GetAllClassRequest extends JPageRequest<MallPlasticType> {
    private Context context;

    public GetAllClassRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Class.json";
    }

    @Override
    public ReturnData<MallPlasticType> parseInterfaceResult(Gson gson, String s) {
        // Gson needs the TypeToken subclass to see MallPlasticType inside ReturnData at runtime;
        // without it the payload would come back as generic maps.
        return gson.fromJson(s, new TypeToken<ReturnData<MallPlasticType>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetAllClass");
        return super.getRequePara();
    }
}
