/*
 * Asks pay.json to build the parameters for a payment and parses them into PayParameters.
 * getRequePara picks the action by payType and adds extra fields for one branch. It then sends the
 * trade number, seller email, body and voucher, which both branches share.
 */
package com.velnonix.relatedmall.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.PayParameters;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 支付
 *
 */
public class PayRequest extends JPageRequest<PayParameters> {

	private Context context;
	private String payType;
	private String outTradeNo;
	private String subject;
	private String showUrl;
	private String body;
	private String sellerEmail;
	private String itBPay;
	private String externToken;
	private String voucherId;

	public PayRequest(Context context, String payType, String outTradeNo, String subject, String showUrl, String body,
					  String sellerEmail, String itBPay, String externToken, String voucherId) {
		super(context);
		this.context = context;
		this.payType = payType;
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.showUrl = showUrl;
		this.body = body;
		this.sellerEmail = sellerEmail;
		this.itBPay = itBPay;
		this.externToken = externToken;
		this.voucherId = voucherId;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/pay.json";
	}

	@Override
	public ReturnData<PayParameters> parseInterfaceResult(Gson gson, String result) {
		ReturnData<PayParameters> returnData = gson.fromJson(result, new TypeToken<ReturnData<PayParameters>>() {
		}.getType());
		return returnData;
	}

	@Override
	public Map<String, Object> getRequePara() {
		// payType "1" selects "BuildBeautyZFBRequestParameters" and adds subject, show_url,
		// it_b_pay and extern_token. "2" selects "BuildBeautyWxPayRequestParameters" with no extra
		// fields. Any other value puts no action at all, and a null payType throws
		// NullPointerException at equals.
		if (payType.equals("1")) {// 支付宝支付
			put("action", "BuildBeautyZFBRequestParameters");
			put("subject", subject);
			put("show_url", showUrl);
			put("it_b_pay", itBPay);
			put("extern_token", externToken);
		} else if (payType.equals("2")) {// 微信支付
			put("action", "BuildBeautyWxPayRequestParameters");
		}

		// These four are put whatever the pay type. All use snake_case keys except voucherId.
		put("out_trade_no", outTradeNo);
		put("seller_email", sellerEmail);
		put("body", body);
		put("voucherId", voucherId);

		return super.getRequePara();
	}
}
