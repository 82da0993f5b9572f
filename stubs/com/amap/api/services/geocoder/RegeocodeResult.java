package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK, which no registry serves: the address found for a point.
 * The app asks for none, so none is made.
 */
public class RegeocodeResult {
}
