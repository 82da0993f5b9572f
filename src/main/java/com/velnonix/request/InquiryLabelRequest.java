/*
 * Fetches the doctor inquiry labels from Lable.json with the GetDoctorInquiryLable action and
 * decodes them as ReturnData of CircleLable. It takes no query values, so every instance stages
 * the same parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.CircleLable;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class InquiryLabelRequest extends JPageRequest<CircleLable> {
    private Context context;


    public InquiryLabelRequest(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl+"/Lable.json";
    }

    @Override
    public ReturnData<CircleLable> parseInterfaceResult(Gson gson,
                                                               String resultString) {
        Type type = new TypeToken<ReturnData<CircleLable>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    /**
     * Only the action key is staged before the base class's map is returned.
     */
    @Override
    public Map<String, Object> getRequePara() {
        put("action", "GetDoctorInquiryLable");
        return super.getRequePara();
    }

}
