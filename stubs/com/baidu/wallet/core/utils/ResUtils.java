package com.baidu.wallet.core.utils;

import android.content.Context;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: looks up the wallet's string
 * resources by name.
 */
public class ResUtils {

    /** The string resource of this name in the app's package, or "" when there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
