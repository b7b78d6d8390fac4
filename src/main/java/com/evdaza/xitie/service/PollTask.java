/*
 * Runs one polling step for StatusPoller. It schedules its own next run, every 10 seconds when
 * another app is in front or the keyguard restricts input and every 3 seconds otherwise, and then
 * sends one status request.
 */
package com.evdaza.xitie.service;

import android.app.KeyguardManager;
import android.content.Context;

class PollTask implements Runnable {
	final StatusPoller poller;

	KeyguardManager keyguardManager;

	PollTask(StatusPoller poller) {
		this.poller = poller;
	}

	public void run() {
		if (keyguardManager == null) {
			// Looked up once and cached for later runs.
			keyguardManager = (KeyguardManager) poller.context.getSystemService(Context.KEYGUARD_SERVICE);
		}
		// poll less often while another app is in front or the screen is locked
		if (poller.isOtherAppForeground() || (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode())) {
			System.gc();
			poller.handler.postDelayed(poller.pollTask, 10000L);
		} else { 
			poller.handler.postDelayed(poller.pollTask, 3000L);
		}
		// The next run is already posted, so the chain continues even if this request throws.
		poller.requestStatus();
	}
}
