/*
 * Looks up post details by a vote code through the "GetPostInfoByVoteCode" action on Post.json,
 * and parses the reply into ReturnData of AskPlastic rather than a Forum type.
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

public class PostByVoteCodeRequest extends JPageRequest<AskPlastic>{
	private Context context;
	private String voteCode;
	
	public PostByVoteCodeRequest(Context _context, String _voteCode){
		super(_context);
		context = _context;
		voteCode = _voteCode;
		
	}
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<AskPlastic> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<AskPlastic> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<AskPlastic>>() {
				}.getType());
		return result;
	}
	
	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPostInfoByVoteCode");
		// The vote code is the only caller-supplied parameter; it is sent as given, with no check
		// for null or empty.
		put("voteCode", this.voteCode);
		return super.getRequePara();
	}
	

}
