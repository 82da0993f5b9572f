/*
 * Pages through a user's push messages from Message.json, filtered by typeId, ten per page forward
 * from fromId, and parses them into ReturnData of MinePromptMessage. The constructor only stores
 * the strings, and getRequePara turns them into request parameters.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MinePromptMessage;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PushMessageRequest extends JPageRequest<MinePromptMessage>{
		private Context context;
		private String userId, fromId,typeId;
		
		public PushMessageRequest(Context _context, String _userId, String _fromId, String _typeId) 
		{
			super(_context);
			context = _context;
			userId = _userId;
			fromId =_fromId;
			typeId = _typeId;
		}

		@Override
		public String getRequeURI() {
			return AppConfig.apiBaseUrl + "/Message.json";
		}

		@Override
		public ReturnData<MinePromptMessage> parseInterfaceResult(Gson gson, String jsonString){
			ReturnData<MinePromptMessage> result = gson.fromJson(jsonString,
															new TypeToken<ReturnData<MinePromptMessage>>() {}.getType());
			return result;
		}

		@Override
		public Map<String, Object> getRequePara() {
			put("action", "GetPushMessageList");
			put("userId", this.userId);
			put("fromId", this.fromId);
			// Page size and direction are constants, so only fromId and typeId vary between calls
			// for the same user.
			put("pageSize", "10");
			put("direction", "1");
			put("typeId", this.typeId);
			return super.getRequePara();
		}
}
