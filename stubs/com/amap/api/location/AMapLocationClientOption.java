package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK, which no registry serves: how to locate (mode, and whether
 * to answer once or keep answering).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network together. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode;
    private boolean onceLocation;

    public void setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
    }

    public void setOnceLocation(boolean once) {
        this.onceLocation = once;
    }
}
