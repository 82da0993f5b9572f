/*
 * Loads one doctor's detail record from Doctor.json with the GetDoctorInfo action, sending the
 * doctor id with the requesting user's id, and decodes the reply as ReturnData of Doctor.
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

public class DoctorInfoRequest extends JPageRequest<Doctor> {
    private Context context;
    private String doctorId;
    private String userId;


    /**
     * doctorId comes first and userId second; both are Strings, so a swapped call still compiles
     * and sends the ids under the wrong keys.
     */
    public DoctorInfoRequest(Context context,String doctorId,String userId) {
        super(context);
        this.context = context;
        this.doctorId = doctorId;
        this.userId = userId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Doctor.json";
    }

    @Override
    public ReturnData<Doctor> parseInterfaceResult(Gson gson,
                                         String resultString) {
        // Capturing ReturnData<Doctor> makes Gson build Doctor objects rather than generic maps
        // for the data part.
        Type type = new TypeToken<ReturnData<Doctor>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorInfo");
        put("doctorId", doctorId);
        put("userId", userId);
        return super.getRequePara();
    }
}
