package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK, which no registry serves: makes marker images.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
