/*
 * Runnable that ends a touch: it sets touchMode to -1, clears pressed state on the list and on the
 * pressed child, runs the click task unless the data changed, then clears the owner's
 * touchModeReset reference.
 */
package com.evdaza.xitie.widget;

import android.view.View;

class PressedResetTask implements Runnable {
	PressedResetTask(GXHorizontalScrollView view, View pressedView,
			PerformClickTask clickTask) {
		this.owner = view;
		this.pressedView = pressedView;
		this.clickTask = clickTask;
	}

	final GXHorizontalScrollView owner;
	private final View pressedView;
	private final PerformClickTask clickTask;

	public void run() {
		this.owner.touchMode = -1;
		this.owner.setPressed(false);
		this.pressedView.setPressed(false);
		if (!this.owner.dataChanged)
			this.clickTask.run();
		this.owner.touchModeReset = null;
	}
}
