package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which no registry serves: the page-session calls the app
 * makes when a screen resumes and pauses. No statistics server is here, so nothing is counted or
 * sent; the calls only let the screens run.
 */
public class MobclickAgent {

    /** A screen comes to the front (a session starts). Nothing is recorded. */
    public static void onResume(Context context) {
    }

    /** A screen leaves the front (a session ends). Nothing is recorded. */
    public static void onPause(Context context) {
    }
}
