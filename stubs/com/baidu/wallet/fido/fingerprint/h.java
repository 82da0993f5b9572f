package com.baidu.wallet.fido.fingerprint;

import android.app.Activity;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's fingerprint-payment
 * helper (obfuscated name h; a() is its single instance, a(activity) ties it to the paying
 * screen, a(boolean) turns fingerprint payment on or off). No fingerprint payment is here: it
 * stays off.
 */
public class h {

    private static final h INSTANCE = new h();

    public static h a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
    }

    public void a(boolean enabled) {
    }
}
