package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: third-party sign-in (a user's
 * profile from a platform app), and the entry screens hand their activity results to, so that a
 * share or sign-in finished in a platform app reaches its listener. No platform app is here: a
 * sign-in reaches none, and its listener hears onError; no such activity result ever comes.
 */
public class UMShareAPI {

    /** The step a sign-in listener hears of: getting the profile. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** No platform app is here, so the profile can't be had: the listener hears onError. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(
                "share stand-in: no " + platform + " app here; not signed in"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
