package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet screens' helpers for a
 * toast and for closing one of a screen's managed dialogs (by id) when it is open.
 */
public class GlobalUtils {

    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Closes the activity's dialog with this id; a dialog that was never shown is no error. */
    @SuppressWarnings("deprecation")
    public static void safeDismissDialog(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (IllegalArgumentException notShown) {
            // The dialog was never shown: nothing to close.
        }
    }
}
