/*
 * Sends the GetShoppingSupplierCount action with a string of shopping ids to the shared
 * /beauty.json endpoint and reads the reply as ReturnData<String>.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ShoppingSupplierCountRequest extends JPageRequest<String>
{
	private String shoppingIds;

	public ShoppingSupplierCountRequest(Context context, String shoppingIds)
	{
		super(context);

		// The ids are held as one string and sent unchanged, so any joining of several ids is left
		// to the caller.
		this.shoppingIds = shoppingIds;
	}

	@Override
	public ReturnData<String> parseInterfaceResult(Gson gson,
												   String responString)
	{
		Type type = new TypeToken<ReturnData<String>>()
		{
		}.getType();

		ReturnData<String> staffReturn = gson.fromJson(responString, type);

		return staffReturn;
	}

	@Override
	public String getRequeURI()
	{

		return AppConfig.apiBaseUrl + "/beauty.json";
	}

	@Override
	public Map<String, Object> getRequePara()
	{
		put("action", "GetShoppingSupplierCount");
		put("shoppingIds", shoppingIds);
		return super.getRequePara();
	}
}
