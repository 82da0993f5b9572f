package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: starts the SDK and makes the
 * chat kit for a user, one kit per user and app key while the app runs. The chat server can't be
 * had here: the kit logs its user in on the device and keeps the conversations there.
 */
public class YWAPI {

    static Application application;
    private static final Map<String, YWIMKit> KITS = new HashMap<String, YWIMKit>();

    /** Starts the SDK for this run of the app: no chat server to reach, no kits yet. */
    public static void init(Application app, String appKey) {
        application = app;
        KITS.clear();
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "/" + appKey;
        if (!KITS.containsKey(key)) {
            KITS.put(key, new YWIMKit(userId, appKey));
        }
        return KITS.get(key);
    }
}
