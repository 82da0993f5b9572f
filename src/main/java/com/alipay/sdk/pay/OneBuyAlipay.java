/*
 * Fetches Alipay parameters for a one-buy order through PayApi, then runs the Alipay PayTask on a
 * new background thread and reports the outcome to an AliPayListener. Only the first element of
 * the parsed JSON array is used. An empty body, an empty list or empty parameters end the flow
 * with no callback at all. A request failure shows a toast only when its status code is 1.
 */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velnonix.onebuy.api.PayApi;
import com.velnonix.onebuy.bean.OneBuyPayParameters;
import com.velnonix.onebuy.netutility.GsonUtils;
import com.velnonix.onebuy.netutility.ResponseResult;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OneBuyAlipay {

	private static final String TAG = OneBuyAlipay.class.getName();

	// 支付宝回调状态
	private static final String SUCCESS_CODE = "9000"; // 成功
	private static final String CONFIRMING_CODE = "8000"; // 正在处理中

	public interface AliPayListener {
		/**
		 * Unlike the other two callbacks, success also carries the order id, taken from the first
		 * parameter entry in the response rather than from the requestOneBuyPay argument.
		 */
		void paySuccess(String message, String orderId); // 支付宝支付成功
		void payFail(String message); // 支付宝支付失败
		void payResultConfirm(String message); // 支付宝支付结果确认中
	}

	public static void requestOneBuyPay(final Activity activity, final String orderId, final String price, final String orderType, final AliPayListener listener) {
		final String payType = "alipay";
		PayApi.getInstance(activity).loadPayParameters(orderId, price, payType, orderType, "", new ResponseResult() {
			@Override
			public void result(int statusCode, String msg, String body, int pageIndex, int pageCount) {
				if (!TextUtils.isEmpty(body)) {
					Logger.debug(TAG, "payType="+payType + "---支付请求结果：" + body);

					List<OneBuyPayParameters> pList = new ArrayList<>();
					// The list allocated on the line above is discarded, and only the parsed
					// result is checked below.
					pList = GsonUtils.fromJsonArray(body, OneBuyPayParameters.class);
					if (pList.size() > 0) {
						final OneBuyPayParameters p = pList.get(0);

						Logger.debug(TAG, "pList支付请求结果：" + p.toString());

						final String payParameters = p.getParameters();
						if (!TextUtils.isEmpty(payParameters)) {
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 异步调用进行支付
									PayTask alipay = new PayTask(activity);
									// pay blocks until the payment flow returns a result string,
									// so it runs on a separate thread rather than inside the
									// response callback.
									String aliResult = alipay.pay(payParameters);

									PayResult payResult = new PayResult(aliResult);
									String memo = payResult.getMemo();
									String resultStatus = payResult.getResultStatus();

									// Status 9000 goes to paySuccess, 8000 to payResultConfirm,
									// and any other status, including a null one, to payFail.
									// Every callback runs on the payment thread, not on the UI
									// thread.
									if (TextUtils.equals(resultStatus, SUCCESS_CODE)) {
										listener.paySuccess(memo, p.getOrderId());
									} else if(TextUtils.equals(resultStatus, CONFIRMING_CODE)){
										listener.payResultConfirm(memo);
									} else {
										listener.payFail(memo);
									}
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}
				}
			}

			@Override
			public void onRequFail(int statusCode, String message) {
				// Any other failure code is dropped silently, and the listener is never told.
				if (statusCode == 1) {
					ToastUtil.showToast(activity, message);
				}
			}
		});

	}

}
