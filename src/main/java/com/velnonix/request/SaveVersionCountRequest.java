/*
 * Records app-version statistics through System.json. An id and an isAccept flag are sent under
 * the SaveVersionCount action, and the reply is decoded as ReturnData<String>.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 保存APP版本统计信息
 * 接口地址：System.json
 */
public class SaveVersionCountRequest extends JPageRequest<String> {

    private Context context;
    private String id;
    /**
     * This is a boxed Boolean, so it can be null. Unlike the string fields of other requests, it
     * is put as a Boolean object and not converted to text here.
     */
    private Boolean isAccept;

    public SaveVersionCountRequest(Context context, String id, Boolean isAccept) {
        super(context);
        this.context = context;
        this.id = id;
        this.isAccept = isAccept;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/System.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        return gson.fromJson(result, new TypeToken<ReturnData<String>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {

        put("action", "SaveVersionCount");
        put("id", this.id);
        put("isAccept", this.isAccept);

        return super.getRequePara();
    }
}
