/*
 * Classifies the active connection as wifi, 2G, 3G, 4G or none and caches the answer in
 * currentType. Every path writes currentType before returning, so it matches the last value
 * returned. Any active connection that is not wifi is classified by the data network type
 * TelephonyManager reports.
 */
package com.velnonix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkType {
    /**
     * NONE is -1, and each cellular constant equals its generation number, so NET_3G is 3.
     */
    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int NET_2G = 2;//2G联网方式
    public static final int NET_3G = 3;//3G联网方式
    public static final int NET_4G = 4;//4G联网方式
    private static final String TAG = NetworkType.class.getName();

    
    /**
     * Result of the last getNetworkType call; it stays NONE until the first call.
     */
    public static int currentType = NONE;


    public static int getNetworkType(Context context) {
        Logger.debug(TAG, "网络初始化");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when nothing is connected, which the check below sends
        // to NONE along with an unavailable network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                currentType = WIFI;
                return WIFI;
            } else {
                // For example NETWORK_TYPE_HSPAP returns NET_3G, while a type absent from the
                // switch breaks out and ends at NONE below.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Network types are grouped into 2G, 3G and 4G; UNKNOWN and any type not listed fall
                // through to NONE even while connected.
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        currentType = NET_4G;
                        return NET_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        currentType = NET_2G;
                        return NET_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        currentType = NET_3G;

                        return NET_3G;

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        currentType = NONE;
                        break;
                    default:
                        break;
                }
            }
        }
        // Shared exit for no network and for unknown or unlisted types; it resets currentType even
        // if an earlier call set it.
        currentType = NONE;
        return NONE;
    }
}
