package com.baidu.wallet.base.stastics;

import android.content.Context;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet's usage statistics
 * (an event name, a label and the event's values). No statistics server is here, so nothing is
 * counted or sent.
 */
public class PayStatisticsUtil {

    public static void onEvent(Context context, String eventId, String label, String values) {
    }
}
