/*
 * Every method ends in Toast.makeText(...).show(). Only four build a toast themselves: show with
 * text, show with an id, showLong, and showToastLong with an id. The rest forward to one of these.
 */
package com.velnonix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows android.widget.Toast messages, from text or from a string resource id. The names without
 * "Long" show briefly (LENGTH_SHORT); the "Long" ones use LENGTH_LONG.
 */
public class ToastUtil {

	/**
	 * Call this on a thread with a Looper, normally the main thread, because Toast.makeText
	 * creates its view on the calling thread.
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * resId must name a string resource. The text is looked up through the context's resources, so
	 * an id of another kind throws.
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastLong(Context context, String msg) {
		showLong(context, msg);
	}

	/**
	 * This builds its own toast rather than forwarding, because showLong has no overload that
	 * takes a resource id.
	 */
	public static void showToastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * From here to the end, each method passes its argument unchanged to show, so every one of
	 * them is a short toast.
	 */
	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg);
	}

	public static void showMessage(Context context, int resId) {
		show(context, resId);
	}

	public static void showShort(Context context, String msg) {
		show(context, msg);
	}

	public static void showShort(Context context, int resId) {
		show(context, resId);
	}

	public static void showTip(Context context, String msg) {
		show(context, msg);
	}

	public static void showTip(Context context, int resId) {
		show(context, resId);
	}

	public static void showText(Context context, String msg) {
		show(context, msg);
	}

	public static void showTextRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showRes(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}

	public static void showToastRes(Context context, int resId) {
		show(context, resId);
	}
}
