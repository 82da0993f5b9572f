/*
 * Builds the request that asks the shared /beauty.json endpoint for AmtType data by sending the
 * action GetType. It turns the JSON reply into a ReturnData<AmtType>.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.AmtType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AmtTypeRequest extends JPageRequest<AmtType> {

    private Context context;

    public AmtTypeRequest(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<AmtType> parseInterfaceResult(Gson gson,
                                                    String responString) {
        // The anonymous TypeToken subclass keeps the generic argument, which a plain class literal
        // would lose to erasure. This lets Gson build the nested AmtType payload.
        Type type = new TypeToken<ReturnData<AmtType>>() {
        }.getType();
        ReturnData<AmtType> staffReturn = gson.fromJson(responString, type);
        return staffReturn;
    }

    @Override
    public Map<String, Object> getRequePara()
    {
        // The action value selects the operation on the shared endpoint. It is put before the
        // result of super.getRequePara() is returned.
        put("action", "GetType");
        return super.getRequePara();
    }
}
