/*
 * Pages through the share logs linked to one product from DOrH.json, ten at a time forward from
 * fromId, and parses the reply into ReturnData of Case.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Case;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ProductShareLogRequest extends JPageRequest<Case> {

	private Context context;
	private String fromId;
	private String productId;

	/**
	 * The arguments come in the order productId then fromId, the reverse of the field
	 * declarations, so callers must pass the product id first.
	 */
	public ProductShareLogRequest(Context _context, String _productId,
			String _fromId) {
		super(_context);
		this.context = _context;
		this.fromId = _fromId;
		this.productId = _productId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/DOrH.json";
	}

	@Override
	public ReturnData<Case> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<Case> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<Case>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetProducrRelateShareLog");
		put("productId", productId);
		put("fromId", this.fromId);
		put("pageSize", "10");
		put("direction", "1");
		return super.getRequePara();
	}

}
