package com.alibaba.mobileim.kit.track;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the base screen that tells the
 * chat service's customer-service desk which page (title and URL) the user is looking at. It is
 * the base of the app's BaseActivity, whose screens host support fragments, so it is a
 * FragmentActivity. No chat service is here, so nothing is told.
 */
public class TrackBaseActivity extends FragmentActivity {

    public void setYWTrackTitleAndUrl(String title, String url) {
    }
}
