/*
 * Posts a starred comment on an order to Activity.json and parses the reply into ReturnData of
 * OrderStutas. The constructor stores the user, target and order ids, the rating, the text and
 * image URLs. getRequePara maps them onto the server's key names, several of which differ from the
 * field names, and adds a fixed comment type.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.OrderStutas;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddCouponCommentRequest extends JPageRequest<OrderStutas> {

    private Context context;
    private String  userId;
    private String  targetId;
    private String  orderId;
    private String  commentStar;
    private String  commentContent;
    private String  imgUrls;

    public AddCouponCommentRequest(Context context, String userId, String targetId, String orderId, String commentStar, String commentContent, String imgUrls) {
        super(context);
        this.context = context;

        this.userId=userId;
        this.targetId=targetId;
        this.orderId=orderId;
        this.commentStar=commentStar;
        this.commentContent=commentContent;
        this.imgUrls=imgUrls;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Activity.json";
    }

    @Override
    public ReturnData<OrderStutas> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<OrderStutas>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddCouponComment");
        put("userId", userId);
        // targetId goes out as "Id" and orderId as "OrderId", using capitalised keys unlike the
        // other parameters.
        put("Id", targetId);
        put("OrderId", orderId);
        // commentType is always "0" from this class. It is not a constructor argument.
        put("commentType", "0");
        // The rating goes out under the key "commentStart", and the image URLs below go under the
        // lowercase key "imgurls".
        put("commentStart", commentStar);
        put("commentContent", commentContent);
        put("imgurls", imgUrls);
        return super.getRequePara();
    }
}
