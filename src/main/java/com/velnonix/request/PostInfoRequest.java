/*
 * Retrieves one post's details by postType and tableInfoId for a given user from Post.json, and
 * parses the reply into ReturnData of ForumShare. sourceFlag decides whether an extra Source
 * parameter is added.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.ForumShare;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PostInfoRequest extends JPageRequest<ForumShare> {
	private Context context;
	private String postType, tableInfoId, userId, sourceFlag;

	public PostInfoRequest(Context _context, String _postType,
			String _tableInfoId, String _userId, String _sourceFlag) {
		super(_context);
		context = _context;
		postType = _postType;
		tableInfoId = _tableInfoId;
		userId = _userId;
		sourceFlag = _sourceFlag;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Post.json";
	}

	@Override
	public ReturnData<ForumShare> parseInterfaceResult(Gson gson,
			String jsonString) {
		ReturnData<ForumShare> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<ForumShare>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPostInfoById");
		put("postType", this.postType);
		put("tableInfoId", this.tableInfoId);
		put("userId", this.userId);
		// flag "1" marks the request as coming from the master view
		if (sourceFlag.equals("1")) {
			put("Source", "Master");
		}
		return super.getRequePara();
	}

}
