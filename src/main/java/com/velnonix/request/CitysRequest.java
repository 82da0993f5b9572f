/*
 * Requests the province-and-city list from Class.json with one fixed action and no other
 * parameters, and parses the reply into ReturnData of Citys.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Citys;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class CitysRequest extends JPageRequest<Citys> {

	public CitysRequest(Context _context) {
		super(_context);
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Class.json";
	}

	@Override
	public ReturnData<Citys> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Citys> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Citys>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		// Nothing from the constructor feeds the request, so every instance sends the same
		// parameters.
		put("action", "GetProvinceAndCityByAll");
		return super.getRequePara();
	}

}
