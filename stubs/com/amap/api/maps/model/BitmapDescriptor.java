package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK, which no registry serves: an image for a marker, by drawable
 * resource.
 */
public class BitmapDescriptor {

    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
