/*
 * Registers a user for a post through the AddBaoMing action on Post.json and reads the reply as
 * ReturnData with a String payload. It carries the post and table info ids, the user's id and
 * name, a phone number with its code, and a free-text remark. Each value is a constructor argument
 * copied unchanged into the parameter map.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddSignUpRequest extends JPageRequest<String> {

    private Context context;
    private String  postId;
    private String  tableInfoId;
    private String  userId;
    private String  userName;
    private String  phoneNum;
    private String  phoneCode;
    private String  remark;

    /**
     * phoneNum and phoneCode arrive as separate Strings. This class neither checks nor combines
     * them.
     */
    public AddSignUpRequest(Context context, String postId, String tableInfoId, String userId,String userName,
                            String phoneNum, String phoneCode, String remark)
    {
        super(context);
        this.context = context;
        this.postId=postId;
        this.tableInfoId = tableInfoId;
        this.userId=userId;
        this.userName=userName;
        this.phoneNum=phoneNum;
        this.phoneCode=phoneCode;
        this.remark=remark;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }


    @Override
    public ReturnData<String> parseInterfaceResult(Gson g, String json) {
        return g.fromJson(json, new TypeToken<ReturnData<String>>(){}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        // Unlike ActivitySignUpRequest, which sends BaoMingHD to HD4.json with an ad id, this
        // sign-up goes to Post.json and is keyed by postId and tableInfoId.
        put("action", "AddBaoMing");
        put("postId", postId);
        put("tableInfoId", tableInfoId);
        put("userId", userId);
        put("userName", userName);
        put("phoneNum", phoneNum);
        put("phoneCode", phoneCode);
        put("remark", remark);
        return super.getRequePara();
    }
}
