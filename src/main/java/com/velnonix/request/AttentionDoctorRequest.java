/*
 * Asks the User.json endpoint for one page of a user's attention list through the GetMyAttention
 * action and decodes the reply as ReturnData of Doctor. The caller picks the page with pageIndex
 * and fromId, while page size, direction and type are fixed here.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Doctor;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AttentionDoctorRequest extends JPageRequest<Doctor> {
    private Context context;
    private String userId;
    private String fromId;
    private int pageIndex;



    public AttentionDoctorRequest(Context context,String userId, String fromId, int pageIndex) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.pageIndex = pageIndex;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/User.json";
    }

    @Override
    public ReturnData<Doctor> parseInterfaceResult(Gson gson,
                                                             String resultString) {
        Type type = new TypeToken<ReturnData<Doctor>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetMyAttention");
        put("userId", userId);
        put("fromId", fromId);
        // direction, pageSize and type are fixed strings, so a caller cannot change them; each
        // call asks for pages of 10.
        put("direction", "1");
        put("pageSize", "10");
        put("type", "2");
        // pageIndex is turned into a string by concatenation, so 3 is sent as "3".
        put("pageIndex", "" + pageIndex);
        return super.getRequePara();
    }

}
