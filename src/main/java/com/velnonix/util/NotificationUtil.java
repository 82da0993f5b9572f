/*
 * Shows and removes one custom-layout notification that opens the home tab screen when tapped.
 * Both paths use NOTIFY_ID, so each new show replaces the previous notification and cancel removes
 * it; show and cancel are aliases.
 */
package com.velnonix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velnonix.forum.TabHostFragmentActivity;
import com.velnonix.shuo.R;

import java.util.Calendar;

public class NotificationUtil {
	
	private static final int NOTIFY_ID = 4097;
	/** 显示定制的通知栏 */
	public static void showNotification(Context context,String ContentTitle,String ticker){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Calendar c=Calendar.getInstance();
		Intent intent =new Intent(context, TabHostFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code is the milliseconds into the current 12-hour half day, since HOUR runs 0 to
		// 11: 3:04:05.006 gives 10800000 + 240000 + 5000 + 6 = 11045006, well within int range.
		int dateID = c.get(Calendar.HOUR)*60*60*1000
				+ c.get(Calendar.MINUTE)*60*1000
				+ c.get(Calendar.SECOND)*1000
				+ c.get(Calendar.MILLISECOND);
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
		// intent before creating this one.
		PendingIntent contentIntent =PendingIntent.getActivity(context, dateID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new Notification();
		//通知栏显示的图标
		notification.icon = R.drawable.icon_logo;
		//显示在状态栏上的提示文字
		notification.tickerText = ticker;
		// Fields are set directly on a bare Notification; the RemoteViews below carries the title
		// and text that are shown.
		notification.when = System.currentTimeMillis();
		//点击后自动取消
		notification.flags |=Notification.FLAG_AUTO_CANCEL;
		//添加事件
		notification.contentIntent = contentIntent;
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
		//通知栏标题
		contentView.setTextViewText(R.id.content_title, ContentTitle);
		//通知栏内容
		contentView.setTextViewText(R.id.content_content, ticker);
		//将View赋给通知
		notification.contentView = contentView;
		nm.notify(NOTIFY_ID, notification);
	}
	public static void show(Context context,String ContentTitle,String ticker){
		showNotification(context, ContentTitle, ticker);
	}
	public static void cancel(Context context){
		cancelNotification(context);
	}
	/** 取消定制的通知栏 */
	public static void cancelNotification(Context context){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFY_ID);
	}
}
