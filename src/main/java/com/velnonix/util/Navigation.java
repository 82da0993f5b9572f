/*
 * Starts the guide screen or the home tab screen with explicit intents; no NEW_TASK flag is added,
 * so callers need an Activity context.
 */
package com.velnonix.util;

import android.content.Context;
import android.content.Intent;

import com.velnonix.GuideActivity;
import com.velnonix.forum.TabHostFragmentActivity;

public class Navigation {
	/** 跳转到新手指引界面 */
	public static void  startGuideActivity(Context context){
		context.startActivity(new Intent(context, GuideActivity.class));
	}	
	/** 跳转到首页 */
	public static void  startHomeActivity(Context context){
		context.startActivity(new Intent(context, TabHostFragmentActivity.class));
	}
}
