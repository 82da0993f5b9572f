package com.velnonix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MyApplication for connectivity changes; each change refreshes
 * NetworkType.currentType and NetworkUtil.networkType.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtil.networkType = NetworkType.getNetworkType(context);
	}
}
