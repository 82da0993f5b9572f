/*
 * Fetches one page of products from Activity.json, filtered by province, city, class id, coupon
 * type and a hot flag and paged forward from fromId. pageSizeFlag chooses between a short list of
 * three and a normal page of ten, and the reply is parsed into ReturnData of MallItemObject.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.MallItemObject;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ProductListRequest2 extends JPageRequest<MallItemObject> {
	private Context context;
	/**
	 * pageSizeFlag must be non-null, because getRequePara calls equals on it.
	 */
	private String fromId, province, city, classId, couponType, pageSizeFlag;
	private boolean isHot;

	public ProductListRequest2(Context _context, String _fromId,
			String _province, String _city, String _classId,
			String _couponType, boolean _isHot, String _pageSizeFlag) {
		super(_context);
		this.context = _context;
		this.fromId = _fromId;
		this.province = _province;
		this.city = _city;
		this.classId = _classId;
		this.couponType = _couponType;
		this.isHot = _isHot;
		this.pageSizeFlag = _pageSizeFlag;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/Activity.json";
	}

	@Override
	public ReturnData<MallItemObject> parseInterfaceResult(Gson gson,
			String jsonString) {
		ReturnData<MallItemObject> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<MallItemObject>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetProductList");
		put("fromId", this.fromId);
		put("province", this.province);
		put("city", this.city);
		put("classId", this.classId);
		// isHot is put as an autoboxed Boolean while the other filters go in as Strings.
		put("isHot", this.isHot);
		put("couponType", this.couponType);
		put("Direction", "1");
		// flag "1" asks for a short list of three items
		if (pageSizeFlag.equals("1")) {
			put("pageSize", "3");
		} else {
			put("pageSize", "10");
		}
		return super.getRequePara();
	}

}
