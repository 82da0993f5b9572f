/*
 * Builds the "AddOrder" call to beauty.json and parses the reply into OrderDetailRelate. The
 * constructor only stores its inputs. getRequePara then chooses between ordering cart entries by
 * their shoppingIds and ordering one commodity directly, and adds the voucher, address and remark
 * in both cases.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;
import android.text.TextUtils;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.velnonix.relatedmall.entity.OrderDetailRelate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AddOrderRequest extends JPageRequest<OrderDetailRelate> {

	private Context context;
	private String userId;
	private String shoppingIds;
	private int commodityId;
	private String attribute;
	private int appendCount;
	private int addressId;
	private String remark;
	private String voucherId;

	public AddOrderRequest(Context context, String userId, String shoppingIds, int commodityId, String attribute,
						   int appendCount, int addressId, String remark,String voucherId) {
		super(context);
		this.context = context;
		this.userId = userId;
		this.shoppingIds = shoppingIds;
		this.commodityId = commodityId;
		this.attribute = attribute;
		this.appendCount = appendCount;
		this.addressId = addressId;
		this.remark = remark;
		this.voucherId = voucherId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/beauty.json";
	}

	@Override
	public ReturnData<OrderDetailRelate> parseInterfaceResult(Gson gson, String result) {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson fills the payload
		// as OrderDetailRelate rather than a generic map.
		ReturnData<OrderDetailRelate> returnData = gson.fromJson(result, new TypeToken<ReturnData<OrderDetailRelate>>() {
		}.getType());
		return returnData;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "AddOrder");
		put("userId", userId);

		// TextUtils.isEmpty is true for both null and "", and only then are commodity, attribute
		// and count sent; a non-empty id list replaces all three.
		if (TextUtils.isEmpty(shoppingIds)) {
			put("commodityId", commodityId);
			put("attribute", attribute);
			put("appendCount", appendCount);
		} else {
			put("shoppingIds", shoppingIds);
		}
		put("voucherId", voucherId);
		put("addressId", addressId);
		// The remark is sent under the key "beizhu".
		put("beizhu", remark);

		return super.getRequePara();
	}
}
