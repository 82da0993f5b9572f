package com.velnonix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velnonix.app.AppConfig;

/**
 * Small helpers the screens share: repeat-tap guards, the promotion channel, the process name,
 * the dialer, trailing-comma trimming of id lists and int view tags.
 */
public class ClickUtil {
	/** Taps closer together than this many milliseconds count as one. */
	private static final long MIN_CLICK_INTERVAL = 800;
	private static long lastClickTime;

	/** True when called again within MIN_CLICK_INTERVAL of the last accepted tap. */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < MIN_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	/**
	 * The channel from the manifest's UMENG_CHANNEL meta-data; AppConfig.defaultChannelId when
	 * there is none.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return AppConfig.defaultChannelId;
	}

	public static String getChannelId(Context context) {
		return getChannel(context);
	}

	/** Name of the process with this pid, or null when it is not running. */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void dial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void callPhone(Context context, String phone) {
		dial(context, phone);
	}

	/** "3,7," gives "3,7"; text without a trailing comma is returned as it is. */
	public static String removeLastComma(String text) {
		if (text != null && text.endsWith(",")) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

	public static String removeTrailingComma(String text) {
		return removeLastComma(text);
	}

	public static String formatIdList(String ids) {
		return removeLastComma(ids);
	}

	/** "12|1,15|2," gives "12|1,15|2". */
	public static String encode(String text) {
		return removeLastComma(text);
	}

	/** The int a view's tag holds. */
	public static int getTagInt(Object tag) {
		return (Integer) tag;
	}

	public static int toInt(Object tag) {
		return getTagInt(tag);
	}
}
