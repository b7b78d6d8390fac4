/*
 * Positive-button handler of the download dialog: it starts UpdateService with the URL in the
 * updateurl extra, which onStartCommand reads to queue the download.
 */
package com.evdaza.xitie.update;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadClickListener implements DialogInterface.OnClickListener {
	private final String url;
	final UpdateDialog dialog;

	DownloadClickListener(UpdateDialog dialog, String updateUrl) {
		this.dialog = dialog;
		this.url = updateUrl;
	}

	public void onClick(DialogInterface dialogInterface, int which) {
		Intent intent = new Intent(this.dialog.context,
				UpdateService.class);
		intent.putExtra("updateurl", this.url);
		this.dialog.context.startService(intent);
	}
}
