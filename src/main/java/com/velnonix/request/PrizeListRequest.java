/*
 * Requests the prize list for an ad id from the HD4.json endpoint with the "GetPrizeListByAdId"
 * action, and parses the reply into ReturnData of Forum. No paging keys are sent, and adId is the
 * only variable parameter.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PrizeListRequest extends JPageRequest<Forum> {
	private Context context;
	private String adId;

	public PrizeListRequest(Context _context, String _adId) {
		super(_context);
		this.context = _context;
		this.adId = _adId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/HD4.json";
	}

	@Override
	public ReturnData<Forum> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Forum> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Forum>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPrizeListByAdId");
		// adId is sent as given, with no null or empty check.
		put("adId", this.adId);
		return super.getRequePara();
	}

}
