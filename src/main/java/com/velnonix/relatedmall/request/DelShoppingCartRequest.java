/*
 * Removes one cart entry by its id with the "DelShoppingCart" action on beauty.json and parses a
 * ReturnData with a string payload.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 删除已加入到购物车的商品！
 *
 */
public class DelShoppingCartRequest extends JPageRequest<String> {

    private Context context;
    private int shoppingCartId;

    public DelShoppingCartRequest(Context context, int shoppingCartId) {
        super(context);
        this.context = context;
        this.shoppingCartId = shoppingCartId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/beauty.json";
    }

    @Override
    public ReturnData<String> parseInterfaceResult(Gson gson, String result) {
        ReturnData<String> returnData = gson.fromJson(result, new TypeToken<ReturnData<String>>(){}.getType());
        return returnData;
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "DelShoppingCart");
        // Only the cart entry id is sent. No userId is included, so the entry is selected by its
        // id alone.
        put("id", shoppingCartId);

        return super.getRequePara();
    }
}
