package com.baidu.android.pay;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: hears how a payment ended. Status
 * 0 is paid, 1 still paying, 2 cancelled (not paid).
 */
public interface PayCallBack {

    /** True when the wallet should hide its loading dialog. */
    boolean isHideLoadingDialog();

    void onPayResult(int statusCode, String payDesc);
}
