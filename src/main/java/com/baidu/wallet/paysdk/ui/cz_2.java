/*
 * Handler for the payment-password screen that routes messages by what. For b, it calls a(false)
 * on h.a() and then k() when arg1 equals e, and calls j() for any other arg1. For c, it calls
 * a(false), toasts the bd_wallet_fingerprint_use_pwd string and calls h(). For d, it only calls
 * a(false). Any other message goes to the default Handler.
 */
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

class cz_2 extends Handler {
    final PwdPayActivity a;

    cz_2(PwdPayActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so
        // messages are handled on that thread.
        super();
        this.a = activity;
    }

    public void handleMessage(Message message) {
        // Runs for every message, including those passed on to super.
        com.baidu.wallet.fido.fingerprint.h.a().a(this.a);
        if(PwdPayActivity.b == message.what) {
            if(PwdPayActivity.e == message.arg1) {
                com.baidu.wallet.fido.fingerprint.h.a().a(false);
                this.a.k();
            } else {
                this.a.j();
            }
        } else if(PwdPayActivity.c == message.what) {
            Activity activity = this.a.getActivity();
            com.baidu.wallet.fido.fingerprint.h.a().a(false);
            GlobalUtils.toast(activity, ResUtils.getString(activity, "bd_wallet_fingerprint_use_pwd"));
            this.a.h();
        } else if(PwdPayActivity.d == message.what) {
            com.baidu.wallet.fido.fingerprint.h.a().a(false);
        } else {
            super.handleMessage(message);
        }
    }
}
