package com.alipay.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velnonix.entity.PayParameters;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.PayParametersRequest;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;

/**
 * Starts an Alipay payment. It fetches the pay parameters from the server, then runs the SDK pay
 * call on its own thread.
 */
public class Alipay {

	private static final String TAG = Alipay.class.getName();

	// 支付宝回调状态
	private static final String SUCCESS_CODE = "9000"; // 成功
	private static final String CONFIRMING_CODE = "8000"; // 正在处理中

	public interface AliPayListener {
		void paySuccess(String message); // 支付宝支付成功
		void payFail(String message); // 支付宝支付失败
		void payResultConfirm(String message); // 支付宝支付结果确认中
	}

	/**
	 * Listener methods are called on the background pay thread, not the UI thread. Callers must
	 * switch to the UI thread before touching views.
	 */
	public static void requestPay(final Activity activity, String orderSn, final String gradeCode, String churchNo, final String payAmount, String couponNo, final AliPayListener listener) {

		new PayParametersRequest(activity, "1", orderSn, gradeCode, payAmount, churchNo, "", "", "", couponNo).postRequst(new PayListener(activity, listener));
	}

	/**
	 * Hands the server's pay parameters to the SDK's pay call on its own thread and tells the
	 * listener its answer; the beauty mall's AmtAliPay asks its parameters with another request.
	 */
	static class PayListener extends JRequestListener<PayParameters> {

		private final Activity activity;
		private final AliPayListener listener;

		PayListener(Activity activity, AliPayListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

			@Override
			public void onRequSuccess(ReturnData<PayParameters> result) {
				// A null result, or an empty parameter string, starts no payment and calls no
				// listener method.
				if (result != null) {

					Logger.debug(TAG, result.toString());

					PayParameters pp = result.getSingleData();
					final String payparameters = pp.getParameters();
					if (!TextUtils.isEmpty(payparameters)) {
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								// 异步调用进行支付
								PayTask alipay = new PayTask(activity);
								// pay() only returns when the SDK finishes, which is why this runs
								// on a separate thread.
								String aliResult = alipay.pay(payparameters);

								PayResult payResult = new PayResult(aliResult);
								String memo = payResult.getMemo();
								String resultStatus = payResult.getResultStatus();
								
								// The value from getResultStatus() picks the callback, and the value from getMemo() is
								// what the listener receives. Any code other than 9000 or 8000
								// counts as a failure.
								if (TextUtils.equals(resultStatus, SUCCESS_CODE)) {
									listener.paySuccess(memo);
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

			@Override
			public void onRequFail(boolean isNetError, Exception e, ReturnData<PayParameters> errorData) {
				// Failures with no error data are silent, and the listener is never told about
				// failures here.
				if (errorData != null) {
					ToastUtil.showToast(activity, errorData.getMsg());
				}
			}
	}

}
