/*
 * Runnable posted by HeaderAnimThread that applies one height value to that thread's StickyLayout
 * header.
 */
package com.evdaza.xitie.widget;

class HeaderHeightUpdater implements Runnable {
	final HeaderAnimThread thread;
	private final int height;

	HeaderHeightUpdater(HeaderAnimThread thread, int height) {
		this.thread = thread;
		this.height = height;
	}

	public void run() {
		this.thread.layout.setHeaderHeight(height);
	}
}
