/*
 * Shows one status-bar notification per incoming message and counts how many were shown since
 * resetUnreadCount. While the count is 0 the notification shows the message's own title and text;
 * after that it shows the app name and a count, and the number badge holds the new total.
 */
package com.evdaza.xitie.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.evdaza.xitie.R;
import com.evdaza.xitie.ui.usercenter.HandlePushActivity;

public class NotificationHelper {
	private static NotificationHelper instance;
	private NotificationManager notificationManager;
	private int unreadCount; // 未读消息数量

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public void showNotification(Context context, PushMessage pushMessage) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher_s).setWhen(System.currentTimeMillis()).setDefaults(0).setTicker(pushMessage.getSubtitle() + "发来一条消息").setContentTitle((unreadCount == 0) ? pushMessage.getTitle() : context.getString(R.string.app_name))
				.setContentText((unreadCount == 0) ? ((pushMessage.getType() == 0) ? pushMessage.getContent() : "[图片]") : context.getString(R.string.has_received_msg, unreadCount + 1));

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, HandlePushActivity.class);

		// 设置PendingIntent
		mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// 设置铃声
		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// 点击后自动取消
		mBuilder.setAutoCancel(true);
		// 设置未读信息数
		mBuilder.setNumber(++unreadCount);
		// 设置大图标
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));

		// 利用NotificationManager发送通知
		notificationManager.notify(pushMessage.getId(), mBuilder.getNotification());
	}

	public void resetUnreadCount() {
		unreadCount = 0;
	}
}
