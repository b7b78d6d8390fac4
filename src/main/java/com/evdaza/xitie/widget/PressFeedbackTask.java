/*
 * Runnable that, if the touch is still in mode 0 when it runs, moves it to mode 1 and shows
 * pressed feedback on the child under motionPosition. It sets pressed state, lays out the
 * children, places the selector and starts or resets the selector's transition, then either arms
 * the long-press check or sets touchMode to 2.
 */
package com.evdaza.xitie.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PressFeedbackTask implements Runnable {
	PressFeedbackTask(GXHorizontalScrollView view) {
		this.owner = view;
	}

	final GXHorizontalScrollView owner;

	public void run() {
		if (this.owner.touchMode == 0) {
			this.owner.touchMode = 1;
			View child = this.owner.getChildAt(this.owner.motionPosition
					- this.owner.firstPosition);
			// Children holding focusable views get no feedback, and touchMode stays at 1.
			if ((child != null) && (!child.hasFocusable())) {
				this.owner.layoutMode = 0;

				if (!this.owner.dataChanged) {
					this.owner.setPressed(true);
					child.setPressed(true);
					this.owner.layoutChildren();

					this.owner.positionSelector(this.owner.motionPosition, child);
					this.owner.refreshDrawableState();

					this.owner.positionSelector(this.owner.motionPosition, child);
					this.owner.refreshDrawableState();

					boolean longClickable = this.owner.isLongClickable();
					Drawable d;
					if (this.owner.selector != null) {
						d = this.owner.selector.getCurrent();
						if ((d != null) && ((d instanceof TransitionDrawable))) {
							int duration;
							// Fade the selector over the long-press timeout when long clicks are possible.
							if (longClickable) {
								duration = ViewConfiguration
										.getLongPressTimeout();
								((TransitionDrawable) d)
										.startTransition(duration);
							} else {
								((TransitionDrawable) d).resetTransition();
							}
						}
					}
					// The long-press check is armed only for long-clickable views; otherwise the
					// touch moves straight to mode 2.
					if (longClickable)
						this.owner.triggerCheckForLongPress();
					else
						this.owner.touchMode = 2;
				} else {
					// When the data changed mid-touch the feedback is skipped and touchMode still
					// becomes 2.
					this.owner.touchMode = 2;
				}
			}
		}
	}
}
