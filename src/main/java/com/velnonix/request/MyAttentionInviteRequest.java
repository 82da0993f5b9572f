/*
 * Calls the GetMyAttentionByInviteTT action on Post.json for a user id and a post id, starting
 * from fromId, and parses the reply into a ReturnData of InviteItem.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.InviteItem;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MyAttentionInviteRequest extends JPageRequest<InviteItem> {

    private Context context;	
	private String userId;
	/**
	 * postId is an int, unlike the string ids in this request, so it goes into the parameter map
	 * as a boxed Integer.
	 */
	private int postId;
	private String fromId;

    public MyAttentionInviteRequest(Context context,String userId,int postId,String fromId) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.postId = postId;
        this.fromId = fromId;
    }

    @Override
    public String getRequeURI() {
        return AppConfig.apiBaseUrl + "/Post.json";
    }
    
    @Override
    public ReturnData<InviteItem> parseInterfaceResult(Gson gson, String jsonstr) {
    	return gson.fromJson(jsonstr, new TypeToken<ReturnData<InviteItem>>() {}.getType());
    }

    @Override
    public Map<String, Object> getRequePara() {
    	put("action", "GetMyAttentionByInviteTT");
    	put("userId", userId);
    	put("postId", postId);
    	put("fromId", fromId);
    	// The page size here is 4, not the 10 used by the other list requests. Direction stays
    	// fixed at "1".
    	put("pageSize", "4");
		put("direction", "1");
        return super.getRequePara();
    }
}
