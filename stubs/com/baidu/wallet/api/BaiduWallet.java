package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's entry for starting
 * up and paying an order. No wallet service is here, so no payment goes through: every payment
 * answers status 2 (cancelled, not paid) on the main thread, with a description saying why.
 */
public class BaiduWallet {

    /** The status the callback hears: the payment did not go through. */
    private static final int NOT_PAID = 2;

    private static BaiduWallet instance;

    public static synchronized BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    /** Nothing to start: there is no wallet service to reach. */
    public void initWallet(Context context) {
    }

    public void doPay(Context context, String payInfo, final PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(NOT_PAID, "Baidu wallet stand-in: no wallet service here; not paid");
            }
        });
    }
}
