package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Alibaba OpenIM SDK, which no registry serves: the process helpers the
 * application calls first thing. The real SDK runs a background service (TCMS) in a process of
 * its own; the stand-in starts none, so no process of this app is that one.
 */
public class SysUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /** False: the stand-in starts no TCMS service process. */
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
