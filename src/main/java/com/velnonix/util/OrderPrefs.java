/*
 * Stores and reads four contact strings in one private SharedPreferences file: an order name and
 * phone number, plus a doctor's name and phone number. Every method opens that file under the name
 * DensityUtil.getSpPrefix(context) followed by SHARED_SUFFIX. Getters see what setters wrote only
 * while both parts of that name stay the same.
 */
package com.velnonix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderPrefs {
	/**
	 * This field is not final, so reassigning it moves every method onto a different preferences
	 * file.
	 */
	static String SHARED_SUFFIX = "share";
	public static String getOrderName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been stored under this key.
		return sp.getString("orderName", "");
	}
	
	public static void setOrderName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread before it returns.
		sp.edit().putString("orderName", name).commit();
	}
	
	public static String getTelNum(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		return sp.getString("tel_num", "");
	}
	
	public static void setTelNum(Context context, String tel) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		sp.edit().putString("tel_num", tel).commit();
	}

	public static String getOrderDoctorName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		return sp.getString("orderDoctorName", "");
	}

	public static void setOrderDoctorName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		sp.edit().putString("orderDoctorName", name).commit();
	}

	public static String getTelNumDoctor(Context context) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		// This key differs from getTelNum's only by its suffix, so the doctor's number is stored
		// apart from the order number.
		return sp.getString("tel_num_Doctor", "");
	}
	
	public static void setTelNumDoctor(Context context, String tel) {
		SharedPreferences sp = context.getSharedPreferences(DensityUtil.getSpPrefix(context) + SHARED_SUFFIX, Context.MODE_PRIVATE);
		sp.edit().putString("tel_num_Doctor", tel).commit();
	}
}
