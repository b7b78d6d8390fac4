/*
 * Runs one queued download per message on the service's background looper: it pauses about a
 * second, downloads, reports the result, then stops the service.
 */
package com.evdaza.xitie.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final AbstractDownloadService service;
	/**
	 * Volatile because it is written on this thread and read by onStartCommand on the main thread.
	 */
	private volatile boolean downloading;

	public DownloadHandler(
			AbstractDownloadService updateService, Looper looper) {
		super(looper);
		this.service = updateService;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// isDownloading is true from here until downloadFile returns. onStartCommand reads it
		// to refuse a second request.
		this.downloading = true;

		long deadline = System.currentTimeMillis() + 1000L;

		// The loop waits again until the deadline passes, since wait can return early, and
		// interrupts are swallowed.
		while (System.currentTimeMillis() < deadline) {
			synchronized (this) {
				try {
					long delay = deadline - System.currentTimeMillis();
					if (delay > 0)
						wait(delay);
				} catch (Exception e) {
				}
			}
		}

		Bundle data = msg.getData();
		String url = data.getString("url_string");
		String path = data.getString("save_path");

		File saveFile = this.service.downloadFile(url, path);
		this.downloading = false;
		this.service.onDownloadFinished(saveFile);

		this.service.stopSelf();
	}

	public boolean isDownloading() {
		return this.downloading;
	}
}
