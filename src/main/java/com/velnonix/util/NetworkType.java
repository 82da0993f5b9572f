package com.velnonix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkType {
    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int NET_2G = 2;//2G联网方式
    public static final int NET_3G = 3;//3G联网方式
    public static final int NET_4G = 4;//4G联网方式
    private static final String TAG = NetworkType.class.getName();

    
    /**
     * Result of the last getNetworkType2 call; it stays NONE until the first call.
     */
    public static int currentType = NONE;


    public static int getNetworkType2(Context context) {
        Logger.debug(TAG, "网络初始化");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active or available network gives NONE. Wi-Fi is decided by connection type, and
        // anything else by the telephony network code.
        if (info != null && info.isAvailable()) {
            if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                currentType = WIFI;
                return WIFI;
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Raw codes are grouped into 2G, 3G and 4G; 0 and any code not listed fall through
                // to NONE even while connected.
                switch (tm.getNetworkType()) {
                    case 13:
                        currentType = NET_4G;
                        return NET_4G;
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        currentType = NET_2G;
                        return NET_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 0xA:
                    case 0xC:
                    case 0xE:
                    case 0xF:
                        currentType = NET_3G;

                        return NET_3G;

                    case 0:
                        currentType = NONE;
                        break;
                    default:
                        break;
                }
            }
        }
        currentType = NONE;
        return NONE;
    }
}
