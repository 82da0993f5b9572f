/*
 * Runs a keyword product search on Product.ashx under indexBaseUrl, filtered by province and city
 * and sorted by orderBy, and decodes the results as ReturnData of SearchObject. Paging uses
 * pageIndex with a fixed size of ten.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.SearchObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class SearchProductRequest extends JPageRequest<SearchObject> {

    private Context context;
    private String keyword;
    private int pageIndex;
    private String province;
    private String locationCity ;
    private String orderBy;



    /**
     * The arguments come in the order keyword, pageIndex, province, locationCity, orderBy; the
     * three trailing Strings can be swapped without a compile error.
     */
    public SearchProductRequest(Context context,String keyword, int pageIndex,String
            province,String  locationCity,String orderBy) {
        super(context);
        this.context = context;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.province = province;
        this.locationCity = locationCity;
        this.orderBy = orderBy;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.indexBaseUrl+"/Product.ashx";
    }

    @Override
    public ReturnData<SearchObject> parseInterfaceResult(Gson gson,
                                                              String resultString) {
        Type type = new TypeToken<ReturnData<SearchObject>>() {
        }.getType();
        return gson.fromJson(resultString, type);
    }


    @Override
    public Map<String, Object> getRequePara() {
        put("action", "search");
        put("keyword", keyword);
        // pageIndex goes as an int, for example 1 stays 1, while pageSize below is the string
        // "10".
        put("pageIndex", pageIndex);
        put("province", province);
        put("locationCity", locationCity);
        // orderBy is sent as given, with no check and no default when it is null.
        put("orderBy", orderBy);
        put("pageSize", "10");

        return super.getRequePara();
    }
}
