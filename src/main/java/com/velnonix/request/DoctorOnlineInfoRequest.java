/*
 * Looks up a doctor's online info by name through the GetDoctorInfoOnline action on Doctor.json,
 * and decodes the reply as ReturnData of DoctorOnline.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.DoctorOnline;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class DoctorOnlineInfoRequest extends JPageRequest<DoctorOnline> {
    private Context context;
    /**
     * The name is the only value staged besides the action, and it is sent exactly as passed in,
     * with no trimming or checks.
     */
    private String doctorName;

    public DoctorOnlineInfoRequest(Context context,String doctorName) {
        super(context);
        this.context = context;
        this.doctorName = doctorName;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Doctor.json";
    }

    @Override
    public ReturnData<DoctorOnline> parseInterfaceResult(Gson gson, String resultString) {
        Type type = new TypeToken<ReturnData<DoctorOnline>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorInfoOnline");
        put("doctorName", doctorName);
        return super.getRequePara();
    }
}
