/*
 * Sends an OperateShoppingCount action with an item id and an operation type to the shared
 * /beauty.json endpoint. The reply is parsed as ReturnData<OrderRelate>. The id and type are fixed
 * at construction and have no setters, so each operation needs a new request object.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class OperateShoppingCountRequest extends JPageRequest<OrderRelate>
{

    private Context context;
    private int operateId;
    private String operateType;

    public OperateShoppingCountRequest(Context context, int operateId, String operateType)
    {
        super(context);

        this.context = context;
        this.operateId = operateId;
        this.operateType = operateType;
    }

    @Override
    public String getRequeURI()
    {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<OrderRelate> parseInterfaceResult(Gson gson,
                                                        String responString)
    {

        // The TypeToken subclass keeps the OrderRelate type argument so Gson can fill the nested
        // payload.
        Type type = new TypeToken<ReturnData<OrderRelate>>()
        {
        }.getType();

        ReturnData<OrderRelate> staffReturn = gson.fromJson(responString, type);

        return staffReturn;
    }

    @Override
    public Map<String, Object> getRequePara()
    {
        // All three entries are put on every call, before the result of super.getRequePara() is
        // returned.
        put("action", "OperateShoppingCount");
        put("id", operateId);
        put("type", operateType);
        return super.getRequePara();

    }
}
