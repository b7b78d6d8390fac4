/*
 * Opens the system package installer on the downloaded file when the install dialog's positive
 * button is pressed. FLAG_ACTIVITY_NEW_TASK lets the dialog's context start it even when that
 * context is not an Activity.
 */
package com.evdaza.xitie.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class InstallClickListener implements DialogInterface.OnClickListener {

	final UpdateDialog dialog;
	private final File apkFile;

	InstallClickListener(UpdateDialog dialog, File apkFile) {
		this.dialog = dialog;
		this.apkFile = apkFile;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.dialog.context.startActivity(intent);
	}
}
