/*
 * Turns the download hooks into notifications that share id 1, so each one replaces the last. The
 * start hook shows an ongoing notification that opens LogoActivity, and each progress report
 * reposts it with a bar. On success the finish hook posts an auto-cancel notification that opens
 * the installer and records the current version code in the userinfo prefs. On failure it posts an
 * error notice.
 */
package com.evdaza.xitie.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.PrefsUtil;
import com.evdaza.xitie.ui.login.LogoActivity;

import java.io.File;

public class UpdateService extends AbstractDownloadService {
	private NotificationManager notificationManager;

	@Override
	protected void onDownloadStart() {
		// Assigned here because onDownloadStart runs from onCreate, before any download, so the
		// other hooks can rely on it.
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(1, buildProgressNotification().build());
	}

	@Override
	protected void onDownloadFinished(File saveFile) {
		// Every path this service downloads to ends in xitie.apk, so a non-null result takes this
		// branch.
		if (saveFile != null && saveFile.toString().endsWith("apk")) {
			Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher_s);
			
			builder = builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push))
			.setContentTitle(getString(R.string.app_name))
			.setContentText("下载已完成，请点击安装");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			builder.setAutoCancel(true);
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			builder.setTicker("喜帖");
			notificationManager.notify(1, builder.build());
			Toast.makeText(this,"下载已完成，您可以点击通知栏或重启应用进行安装。",
					Toast.LENGTH_SHORT).show();
			SharedPreferences settings = PrefsUtil.getPrefsWithMode(
					this, "userinfo",
					MODE_PRIVATE);
			// Records the running version, which UpdateDialog.checkUpdate compares to choose
			// between the install and download prompts.
			settings.edit().putInt(
					"version_code",
					AppVersion.getVersionCode(this))
					.commit();
		} 
		else {
			Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.push).setContentTitle(getString(R.string.app_name))
					.setContentText("网络发生错误，已经取消下载,请重新下载");
			builder.setAutoCancel(true);
			notificationManager.notify(1, builder.build());
		}
	}

	@Override
	protected void onDownloadProgress(int percent) {
		Notification.Builder builder = buildProgressNotification();
		// A determinate bar out of 100, matching the percentages from downloadFile.
		builder.setProgress(100, percent, false);
		notificationManager.notify(1, builder.build());
	}

	/**
	 * Ongoing, so it cannot be swiped away during a download. Tapping it relaunches LogoActivity
	 * as the launcher would, which brings an existing task forward.
	 */
	private Notification.Builder buildProgressNotification() {
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.push).setContentTitle(getString(R.string.app_name))
				.setContentText("正在下载喜帖新版本 xitie.apk");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(getPackageName(), LogoActivity.class.getName()));
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setOngoing(true);
		return builder;
	}
}
