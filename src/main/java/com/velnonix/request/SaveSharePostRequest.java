/*
 * Builds the save call for a share journal's header. The constructor keeps eleven values, and
 * getRequePara sends them to Post.json under action SaveSharePost with keys spelled as the field
 * names. parseInterfaceResult reads the reply as ReturnData of PostSuccess. Nothing is validated
 * here.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.PostSuccess;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Saves the header of a share journal: price, labels, hospital, doctor and pictures. An empty
 * hospitalId or doctorId means the name was typed rather than picked.
 */
public class SaveSharePostRequest extends JPageRequest<PostSuccess> {
    private Context context;
    private String tableInfoId;
    private String userId;
    private String price;
    private String lableIds;
    private String lableNames;
    private String hospitalId;
    private String hospitalName;
    private String doctorId;
    private String doctorName;
    private String imgUrls;
    private String orderId;

    /**
     * All eleven values are Strings, so a misordered call, such as names and ids swapped, still
     * compiles. List-like values such as lableIds, lableNames and imgUrls are each one String, so
     * any joining happens in the caller.
     */
    public SaveSharePostRequest(Context context, String tableInfoId, String userId, String price, String lableIds, String lableNames, String hospitalId, String hospitalName, String doctorId, String doctorName, String imgUrls, String orderId) {
        super(context);
        this.context = context;
        this.tableInfoId = tableInfoId;
        this.userId = userId;
        this.price = price;
        this.lableIds = lableIds;
        this.lableNames = lableNames;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.imgUrls = imgUrls;
        this.orderId = orderId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson gson, String json) {
        return gson.fromJson(json, new TypeToken<ReturnData<PostSuccess>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "SaveSharePost");
        put("tableInfoId", tableInfoId);
        put("userId", userId);
        put("price", price);
        put("lableIds", lableIds);
        put("lableNames", lableNames);
        // hospitalId and hospitalName go out side by side, so a typed name can travel with an
        // empty id.
        put("hospitalId", hospitalId);
        put("hospitalName", hospitalName);
        put("doctorId", doctorId);
        put("doctorName", doctorName);
        put("imgUrls", imgUrls);
        // orderId is always put, whatever its value, and no default is supplied here.
        put("orderId", orderId);
        return super.getRequePara();
    }
}
