package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK, which no registry serves: the location device. No
 * location device or AMap location service is here, so a started location answers once, on the
 * main thread after the current message (so a listener set right after start still hears it),
 * with an error code and no fix.
 */
public class AMapLocationClient {

    /** The error code of the answer: no location could be had. */
    private static final int NO_FIX = 12;

    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(NO_FIX));
                }
            }
        });
    }
}
