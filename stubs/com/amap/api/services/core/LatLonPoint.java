package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK, which no registry serves: a point in degrees; its text is
 * "latitude,longitude".
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
