/*
 * Fetches the GetMyAttention list from User.json for a user, starting at fromId and filtered by an
 * int type, and parses the reply into a ReturnData of User.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UserAttentionRequest extends JPageRequest<User> {

    private Context context;
	
	private String userId;	
	
	private String fromId;
	
	private int type;

    public UserAttentionRequest(Context context,String userId,String fromId,int type) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.fromId = fromId;
        this.type = type;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/User.json";
    }
    
    @Override
    public ReturnData<User> parseInterfaceResult(Gson gson, String jsonstr) {
    	return gson.fromJson(jsonstr, new TypeToken<ReturnData<User>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
    	put("action", "GetMyAttention");
    	put("userId", userId);
    	put("fromId", fromId);
    	put("direction", "1");
    	put("pageSize", "10");
    	// type is an int, so it is stored as an Integer, while the other values are strings.
    	put("type",type);
    	// pageIndex is always "1". Of the values sent, only userId, fromId and type change between
    	// calls.
    	put("pageIndex", "1");
        return super.getRequePara();
    }
}
