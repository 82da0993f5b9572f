package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: hears how a third-party sign-in
 * (the user's profile from a platform app) ended; action says which step it was.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /** The sign-in went through, with the profile. The stand-in never calls this. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
