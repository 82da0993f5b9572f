/*
 * Starts a Baidu Wallet payment with a prepared pay string and forwards its result code to a
 * BaiduPayInterface: 0 goes to success, 1 to paying and 2 to cancel. Any other code produces no
 * callback, so the caller hears nothing for it.
 */
package com.baidu.pay;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;

public class BaiduPay {

	private static final String TAG = BaiduPay.class.getName();
	
	public  static void realPay(Context context, String payString, final BaiduPayInterface baiduPayInterface) {

		BaiduWallet.getInstance().doPay(context, payString, new PayCallBack() {

			@Override
			public boolean isHideLoadingDialog() {
				// 隐藏圈圈
				return true;
			}

			@Override
			public void onPayResult(int statusCode, String payDesc) {

				if(statusCode== 0){
					// 支付成功
					baiduPayInterface.onPayStatusSuccess(payDesc);
										
				}else if(statusCode== 1){
					// 支付中
					baiduPayInterface.onPayStatusPaying(payDesc);
					
				}else if(statusCode== 2){
					baiduPayInterface.onPayStatusCancel(payDesc);
					
				}else{
					// 其他状态码不处理
				}
			}

		});
	}
}
