package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the AMap search SDK, which no registry serves: looks addresses up on AMap's
 * geocoding server. That server can't be had here, so a lookup answers, on the main thread
 * after the current message, with no place found and an error code (1000 would be success).
 */
public class GeocodeSearch {

    /** Hears the answer of a lookup: the result and a code, 1000 for success. */
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int code);

        void onRegeocodeSearched(RegeocodeResult result, int code);
    }

    /** The code of the answer: the geocoding server can't be reached. */
    private static final int NO_SERVER = 1804;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()), NO_SERVER);
                }
            }
        });
    }
}
