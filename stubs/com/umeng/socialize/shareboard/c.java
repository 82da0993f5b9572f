package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: one entry of the share board (its
 * obfuscated name c, as the app names it), handed to the board listener with the platform tapped.
 */
public class c {

    private final SHARE_MEDIA platform;

    public c(SHARE_MEDIA platform) {
        this.platform = platform;
    }
}
