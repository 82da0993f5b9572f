/*
 * Posts through its own shared AsyncHttpClient, with an 11-second timeout, after adding seven
 * fixed app and device fields, and reports whether the device has an available active network.
 */
package com.velnonix.netutility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnonix.app.AppConfig;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtils {
	/**
	 * Separate from HttpRemote's client, so settings changed through getClient apply only to
	 * requests sent by this class.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(80, 443);
	
	static {
        client.setTimeout(11000);
    }

	public static AsyncHttpClient getClient() {
		return client;
	}
	
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
        // Writes into the caller's params, replacing any values already stored under these names.
        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);
        params.put("app_version", DeviceInfo.versionName);
        params.put("app_innerVersion", AppConfig.innerVersion);
        params.put("app_phoneModel", DeviceInfo.model);
        params.put("app_basePakage", "exampleapp");

        Logger.debug("request2>>>", url + "&" + params);

        client.post(url, params, responseHandler);
	}
	
	/**
	 * 判断网络是否连接 需要的权限： <uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 * 
	 * @return true 表示网络可用
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context gives false without asking for any system service.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// With no active network this is null, which also gives false.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

}
