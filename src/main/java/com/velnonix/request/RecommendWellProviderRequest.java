/*
 * Asks DOrH.json under apiBaseUrl for recommended doctors or hospitals and parses either kind as a
 * ReturnData of WellDOrH. The int type picks the action. The other values are sent whatever the
 * type.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 *推荐医院 医生
 */

public class RecommendWellProviderRequest extends JPageRequest<WellDOrH> {
    private Context context;
    private String lableId;
    private String fromId;
    private int type;
    private String pageSize;

    /**
     * pageSize is taken as a String here, not an int, and is sent exactly as given.
     */
    public RecommendWellProviderRequest(Context context, String lableId, String fromId , int type,String pageSize) {
        super(context);
        this.context = context;
        this.type = type;
        this.fromId = fromId;
        this.lableId = lableId;
        this.pageSize = pageSize;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "DOrH.json";
    }

    @Override
    public ReturnData<WellDOrH> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<WellDOrH>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Only two type values are mapped. For example, type 2 puts GetRecommendWellDoctor, type 1
        // puts GetRecommendWellHospital, and type 0 puts no action from this method. lableId,
        // fromId, pageSize and direction "1" are still added in every case.
        if (type ==2){
            put("action", "GetRecommendWellDoctor");
        }else if (type ==1){
            put("action", "GetRecommendWellHospital");
        }
        put("lableId", lableId);
        put("fromId", fromId);
        put("pageSize",pageSize);
        put("direction", "1");
        return super.getRequePara();
    }
}
