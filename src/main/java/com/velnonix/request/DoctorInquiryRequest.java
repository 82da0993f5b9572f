/*
 * Pages through doctor inquiry entries for one label with GetDoctorInquiry on DOrH.json, decoding
 * them as ReturnData of WellDOrH. The caller moves on by passing a new fromId; page size and
 * direction are fixed here.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.WellDOrH;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class DoctorInquiryRequest extends JPageRequest<WellDOrH> {
    private Context context;
    private String lableId;
    private String fromId;


    public DoctorInquiryRequest(Context context, String lableId, String fromId) {
        super(context);
        this.context = context;
        this.lableId = lableId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/DOrH.json";
    }

    @Override
    public ReturnData<WellDOrH> parseInterfaceResult(Gson gson,
                                           String resultString) {
        Type type = new TypeToken<ReturnData<WellDOrH>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorInquiry");
        put("lableId", lableId);
        put("fromId", fromId);
        // pageSize is staged as the int 10, not as the string "10" used by the other paged
        // requests, so the value has a different type even though the number is the same.
        put("pageSize", 10);
        put("direction", "1");
        return super.getRequePara();
    }
}
