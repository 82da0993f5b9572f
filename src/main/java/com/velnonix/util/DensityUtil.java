package com.velnonix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * dp to pixel conversion from the display density, rounded to the nearest pixel (also a dp
 * conversion that rounds negative values away from zero, and sp to pixels), plus package
 * helpers (installed check, APK install) and the name prefix of the app's preference files.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/** The package name, put in front of a preference file's own suffix. */
	public static String getSpPrefix(Context context) {
		return context.getPackageName();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	/** Hands the APK file to the system installer. */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/** -200dp at density 3 gives -600, where dip2px would give -599. */
	public static int dp2pxSigned(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
