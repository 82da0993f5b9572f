package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK, which no registry serves: a marker on the map, whose info
 * window (title and text) can be shown and hidden. The stand-in map draws nothing, so only the
 * state is kept.
 */
public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowEnable() {
        return true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
