/*
 * Runnable that performs a long press on the child under motionPosition, converting the adapter
 * position to a child index through firstPosition.
 */
package com.evdaza.xitie.widget;

import android.view.View;

class LongPressChecker extends WindowFocusChecker implements Runnable {
	LongPressChecker(GXHorizontalScrollView view) {
		super(view);
	}

	public void run() {
		int position = this.owner.motionPosition;
		View v = this.owner.getChildAt(position - this.owner.firstPosition);

		// With no child at that index, such as an item scrolled out of view, touchMode is left
		// unchanged.
		if (v != null) {
			long itemId = this.owner.adapter.getItemId(this.owner.motionPosition);
			boolean handled = false;

			// Skipped when the window lost focus, the view was reattached since
			// rememberAttachCount, or the data changed.
			if (isAttachedAndFocused() && !this.owner.dataChanged) {
				handled = this.owner.performLongPress(v, position, itemId);
			}
			// A handled press ends the touch at -1 and clears pressed state on both views; an
			// unhandled one sets touchMode to 2.
			if (handled) {
				this.owner.touchMode = -1;
				this.owner.setPressed(false);
				v.setPressed(false);
			} else {
				this.owner.touchMode = 2;
			}
		}
	}
}
