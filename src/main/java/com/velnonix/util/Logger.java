/*
 * Wraps android.util.Log so nothing is written while enabled is false, its initial value, which
 * nothing in this class changes. When enabled, empty or null messages are still skipped; each call
 * returns Log's result, or 0 when skipped, and d is an alias for debug.
 */
package com.velnonix.util;

import android.text.TextUtils;

public class Logger {
	
	private static boolean enabled = false;

	public static int verbose(String tag,String msg){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.v(tag, msg) : 0):0;
	}
	
	public static int debug(String tag,String msg){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.d(tag, msg) : 0):0;
	}
	
	public static int d(String tag,String msg){
		return debug(tag, msg);
	}
	
	public static int info(String tag,String msg){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.i(tag, msg) : 0):0;
	}
	
	public static int warn(String tag,String msg){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.w(tag, msg) : 0):0;
	}
	
	public static int error(String tag,String msg){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.e(tag, msg) : 0):0;
	}
	
	public static int error(String tag,String msg,Throwable ex){
		return enabled?(!TextUtils.isEmpty(msg) ? android.util.Log.e(tag, msg, ex) : 0):0;
	}
}
