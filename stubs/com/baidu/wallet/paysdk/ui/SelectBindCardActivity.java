package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.widget.BaseAdapter;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's screen for choosing
 * one of the bound cards, with the members its row listener ea uses. The stand-in wallet opens
 * none of its screens (every payment answers unpaid), so no card is listed.
 */
public class SelectBindCardActivity extends Activity {

    /** The index of the chosen card. */
    int k;
    /** The card list's adapter. */
    BaseAdapter i;

    static void access$7600(SelectBindCardActivity activity, int index) {
    }

    /** One row of the card list (obfuscated name c), bound to its screen. */
    static class c {
        final SelectBindCardActivity this$0;

        c(SelectBindCardActivity screen) {
            this.this$0 = screen;
        }
    }
}
