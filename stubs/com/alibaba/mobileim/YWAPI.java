package com.alibaba.mobileim;

import android.app.Application;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: starts the SDK and makes the
 * chat kit for a user. The chat server can't be had here: the kit it makes answers as a client
 * with no server (its login fails, it holds no conversations).
 */
public class YWAPI {

    /** Nothing to start: there is no chat server to reach. */
    public static void init(Application application, String appKey) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId, appKey);
    }
}
