package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK, which no registry serves: a point on the map in degrees.
 */
public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
