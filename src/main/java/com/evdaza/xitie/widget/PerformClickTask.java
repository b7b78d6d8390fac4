/*
 * Runnable that clicks the item at position when the data is unchanged, the adapter and a matching
 * child exist, and the window still has focus with the attach count remembered earlier.
 */
package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.ListAdapter;

class PerformClickTask extends WindowFocusChecker implements Runnable {
	/**
	 * Set before the task runs; -1 means no item and skips the click.
	 */
	int position;

	PerformClickTask(GXHorizontalScrollView view) {
		super(view);
	}

	public void run() {
		if (!this.owner.dataChanged) {
			ListAdapter adapter = this.owner.adapter;
			int motionPosition = this.position;
			if (adapter != null) {
				if ((this.owner.itemCount > 0) && (motionPosition != -1)
						&& (motionPosition < adapter.getCount())
						&& (isAttachedAndFocused())) {
					// The child index is position minus firstPosition, so an item scrolled out of
					// view finds no child and nothing is clicked.
					View view = this.owner.getChildAt(motionPosition
							- this.owner.firstPosition);
					if (view != null) {
						long id = adapter.getItemId(motionPosition);
						this.owner.performItemClick(view, motionPosition, id);
					}
				}
			}
		}
	}
}
