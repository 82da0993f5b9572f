package com.baidu.wallet.paysdk.ui;

import android.app.Activity;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's screen for paying
 * with the payment password (or a fingerprint), with the message codes (b, c, d; e as b's arg1)
 * and steps (h, j, k; obfuscated names) its fingerprint handler cz_2 uses. The stand-in wallet
 * opens none of its screens (every payment answers unpaid), so this screen is never shown and
 * its steps do nothing.
 */
public class PwdPayActivity extends Activity {

    /** The fingerprint check ended; arg1 e means it failed. */
    static final int b = 1;
    /** The fingerprint was refused: pay with the password. */
    static final int c = 2;
    /** The fingerprint check was cancelled. */
    static final int d = 3;
    static final int e = 1;

    Activity getActivity() {
        return this;
    }

    /** Shows the password field. */
    void h() {
    }

    /** Pays with the checked fingerprint. */
    void j() {
    }

    /** Falls back to the password after a failed fingerprint. */
    void k() {
    }
}
