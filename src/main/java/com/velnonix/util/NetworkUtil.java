package com.velnonix.util;

/**
 * The connection type as NetworkChangeReceiver last saw it, one of NetworkType's values; -1
 * (NetworkType.NONE) means no connection, and is also the value until the first report.
 */
public class NetworkUtil {
	public static int networkType = NetworkType.NONE;
}
