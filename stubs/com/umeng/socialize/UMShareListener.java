package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: hears how a share ended.
 */
public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    /** The share went through. The stand-in never calls this: no platform app is here. */
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
