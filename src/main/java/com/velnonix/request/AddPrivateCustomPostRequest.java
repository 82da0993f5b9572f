/*
 * Builds the request that creates a private post addressed to a chosen doctor, tagged with a
 * class, a circle and label IDs. The constructor takes its arguments in a different order from the
 * fields, with imgUrl and content before doctorId and title, so callers must follow the signature
 * closely. getRequePara sends everything to Post.json under action AddPrivateCustomPost, and
 * parseInterfaceResult reads the reply as ReturnData of AskPlastic.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.AskPlastic;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 症状求医--创建帖子
 */

public class AddPrivateCustomPostRequest extends JPageRequest<AskPlastic> {
    private Context context;
    private String userId;
    private String title;
    private String content;
    private String classId;
    private String imgUrl;
    private String doctorId;
    private String circleId;
    private String lableIds;

    public AddPrivateCustomPostRequest(Context context, String userId, String imgUrl, String content, String doctorId, String title, String classId, String circleId, String lableIds) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.classId = classId;
        this.imgUrl = imgUrl;
        this.doctorId = doctorId;
        this.circleId = circleId;
        //求医标签
        this.lableIds = lableIds;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }

    @Override
    public ReturnData<AskPlastic> parseInterfaceResult(Gson gson, String s) {
        return gson.fromJson(s, new TypeToken<ReturnData<AskPlastic>>() {
        }.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
        put("action", "AddPrivateCustomPost");
        put("userId", userId);
        put("title", title);
        put("content", content);
        put("classId", classId);
        put("imgUrl", imgUrl);
        put("doctorId", doctorId);
        // IsPrivate goes as a Boolean and fromType as the string "1", whereas AddAnliRequest sends
        // fromType as an integer.
        put("IsPrivate", true);
        put("fromType", "1");
        put("circleId", circleId);//标签圈
        put("lableIds", lableIds);
        return super.getRequePara();
    }
}
