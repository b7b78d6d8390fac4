package com.evdaza.xitie.widget;

import android.view.View;

/**
 * Runs the long press for the item under the touch, if it is still on screen.
 */
class LongPressChecker extends WindowFocusChecker implements Runnable {
	LongPressChecker(GXHorizontalScrollView paramContenxt) {
		super(paramContenxt);
		this.owner2 = paramContenxt;
	}

	final GXHorizontalScrollView owner2;

	public void run() {
		int i = this.owner2.motionPosition;
		// Child indexes are relative to the first visible position. A null view means the item has
		// left the screen, and nothing is done.
		View v = this.owner2.getChildAt(i - this.owner2.firstPosition);

		if (v != null) {
			long itemId = this.owner2.adapter.getItemId(this.owner2.motionPosition);
			boolean handled = false;

			// Skipped if the window was re-attached or lost focus since posting, or if the data
			// changed.
			if (isAttachedAndFocused() && !this.owner2.dataChanged) {
				handled = this.owner2.performLongPress(v, i, itemId);
			}
			if (handled) {
				this.owner2.touchMode = -1;
				this.owner2.setPressed(false);
				v.setPressed(false);
			} else {
				// When the long press is not handled, touchMode becomes 2 and the press state
				// stays set.
				this.owner2.touchMode = 2;
			}
		}
	}
}
