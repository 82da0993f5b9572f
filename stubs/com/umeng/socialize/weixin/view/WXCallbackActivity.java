package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: the screen WeChat calls back into
 * after a share or sign-in started through Umeng (the app's wxapi.WXEntryActivity extends it).
 * The share stand-in never reaches WeChat, so no call-back of its is ever pending: the screen
 * closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
