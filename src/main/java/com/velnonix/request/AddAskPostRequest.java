/*
 * Posts a new question to Post.json and parses the reply into ReturnData of PostSuccess. The
 * constructor stores the author id, text, image URLs, label ids and the QFA flag. getRequePara
 * writes them into the parameter map with the action AddAskPost and a fixed fromType, then returns
 * the superclass's map.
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

public class AddAskPostRequest extends JPageRequest<PostSuccess> {

    private Context context;
    private String  userId;
    private String  content;
    private String  imgUrls;
    private String  lableIds;
    private String  isQFA;

    /**
     * Every value is kept as one String, so image URLs and label ids must already be joined into a
     * single string each. This class does no formatting of its own.
     */
    public AddAskPostRequest(Context context,String userId,String content,String imgUrls, String lableIds, String isQFA )
    {
        super(context);
        this.context = context;
        this.userId = userId;
        this.content = content;
        this.imgUrls = imgUrls;
        this.lableIds = lableIds;
        this.isQFA = isQFA;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<PostSuccess> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<PostSuccess>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddAskPost");
        put("userId", userId);
        put("content", content);
        put("imgUrls", imgUrls);
        // fromType is always "1" for posts made through this class. It is not a constructor
        // argument.
        put("fromType", "1");
        put("lableIds", lableIds);
        // The isQFA argument goes out under the key "bQFA", not under its field name.
        put("bQFA", isQFA);
        return super.getRequePara();
    }
}
