/*
 * The three callbacks that BaiduPay.realPay chooses among by result code 0, 1 or 2.
 */
package com.baidu.pay;

public interface BaiduPayInterface {

	void onPayStatusSuccess(String payDesc); // 支付成功
	void onPayStatusPaying(String payDesc); // 支付中
	void onPayStatusCancel(String payDesc); // 支付取消
}
