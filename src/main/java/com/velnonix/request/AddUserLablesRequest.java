/*
 * Builds the "AddUserLables" call on User.json, carrying a user's id, sex, age group and label
 * ids, and reads the reply as a ReturnData of String. The constructor only stores the values, and
 * getRequePara puts them as parameters before returning the parent's getRequePara result.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddUserLablesRequest extends JPageRequest<String> {
	private Context context;
	private String userId, sex, ageGroup, lableIds;
	
	public AddUserLablesRequest(Context _context, String _userId, String _sex, String _ageGroup, String _lableIds) 
	{
		super(_context);
		context = _context;
		userId = _userId;
		sex =_sex;
		ageGroup = _ageGroup;
		lableIds = _lableIds;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/User.json";
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson, String jsonString){
		// The anonymous TypeToken subclass keeps the full generic type ReturnData<String>, which a
		// plain class literal would lose to erasure, so Gson can build the typed result.
		ReturnData<String> result = gson.fromJson(jsonString,
														new TypeToken<ReturnData<String>>() {}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "AddUserLables");
		put("userId", this.userId);
		put("sex", this.sex);
		put("ageGroup", this.ageGroup);
		put("lableIds", this.lableIds);
		return super.getRequePara();
	}
	
}
