package com.alipay.sdk.pay;

import android.app.Activity;

import com.velnonix.relatedmall.request.PayRequest;

/**
 * Starts an Alipay payment of a beauty-mall order. Same flow as Alipay: it fetches the pay
 * parameters from the server (PayRequest with pay type "1"), then Alipay's pay call runs on its
 * own thread.
 */
public class AmtAliPay {

	public interface AliPayListener extends Alipay.AliPayListener {
	}

	/**
	 * Listener methods are called on the background pay thread, not the UI thread.
	 */
	public static void requestPay(final Activity activity, String outTradeNo, String subject, String body, String sellerEmail, String voucherId, final AliPayListener listener) {
		new PayRequest(activity, "1", outTradeNo, subject, "", body, sellerEmail, "", "", voucherId).postRequst(new Alipay.PayListener(activity, listener));
	}

}
