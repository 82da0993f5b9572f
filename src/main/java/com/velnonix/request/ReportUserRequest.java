/*
 * Submits a ReportUser action to User.json under apiBaseUrl. The reply is parsed as a ReturnData
 * whose payload is a String. The constructor takes the reporting user, the reported user, a reason
 * and a detail text.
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
 * 举报用户
 */

public class ReportUserRequest extends JPageRequest<String> {
    private Context context;
    private String reportUserId;
    private String reportedUserId;
    private String reason;
    private String reasonDetail;

    /**
     * The reporting user's id comes before the reported user's id; both are Strings, so swapping
     * them compiles but sends each id under the other key.
     */
    public ReportUserRequest(Context context, String reportUserId, String reportedUserId,
                             String reason, String reasonDetail) {
        super(context);
        this.context = context;
        this.reasonDetail = reasonDetail;
        this.reportUserId = reportUserId;
        this.reportedUserId = reportedUserId;
        this.reason = reason;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/" + "User.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String s) {
        // A String type argument means the payload is read as a plain string, not an entity.
        return gson.fromJson(s, new TypeToken<ReturnData<String>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "ReportUser");
        put("reportUserId", reportUserId);
        put("reportedUserId", reportedUserId);
        put("reason", reason);
        put("reasonDetail", reasonDetail);
        return super.getRequePara();
    }
}
