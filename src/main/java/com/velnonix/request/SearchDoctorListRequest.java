/*
 * Runs a keyword doctor search against Doctor.ashx under indexBaseUrl rather than apiBaseUrl, and
 * decodes the hits as ReturnData of MineFollow. Paging uses a numeric pageIndex instead of the
 * fromId cursor used by the apiBaseUrl requests.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MineFollow;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchDoctorListRequest extends JPageRequest<MineFollow> {

    private Context context;
    private String keyword;
    private int pageIndex;
    private String province;



    public SearchDoctorListRequest(Context context, String keyword, int pageIndex, String province) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.province = province;
    }

    @Override
    public String getRequeURI() {
        // This uses a different base address constant from the .json requests, so switching it to
        // apiBaseUrl would change where the request goes.
        return AppConfig.indexBaseUrl+"/Doctor.ashx";
    }

    @Override
    public ReturnData<MineFollow> parseInterfaceResult(Gson gson,
                                               String resultString) {
        Type type = new TypeToken<ReturnData<MineFollow>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", keyword);
        // pageIndex is staged as an int, so 2 stays the number 2, while pageSize goes as the
        // string "10".
        put("pageIndex", pageIndex);
        put("pageSize", "10");
        put("province", province);
        return super.getRequePara();
    }
}
