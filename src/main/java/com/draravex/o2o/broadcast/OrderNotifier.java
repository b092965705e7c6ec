/*
 * Posts a status-bar notification for a new order that brings up MainActivity2 when tapped, plays
 * a sound from the app's own resources, shows a ticker and goes away once tapped.
 */
package com.draravex.o2o.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.draravex.o2o.activity.MainActivity2;
import com.tongmenghui.o2o.R;

public class OrderNotifier {
	int counter = 0;

	public static void showOrderNotification(Context context, String title,
			String text) {
		// The current time cast to int becomes the notification id, so calls made in different
		// milliseconds add separate notifications instead of replacing earlier ones.
		int requestCode = (int) System.currentTimeMillis();
		// 构建Intent
		Intent intent = new Intent(context, MainActivity2.class);
		// SINGLE_TOP reuses MainActivity2 when it is already on top of its task instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 使用单例模式
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建NotificationCompat.Builder对象
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentTitle((CharSequence) title).setContentText((CharSequence) text)
				.setContentIntent(contentIntent).setTicker("新订单来啦")
				.setWhen(System.currentTimeMillis()).setPriority(0).setOngoing(false)
				.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131165184"))
				.setSmallIcon(R.mipmap.app_icon);
		Notification notify = mBuilder.build();
		// The assignment replaces whatever flags build() set, leaving only auto-cancel.
		notify.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动取消
		mNotificationManager.notify(requestCode, notify);
	}
}
