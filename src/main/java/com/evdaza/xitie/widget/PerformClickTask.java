package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Clicks the item at position, which the caller sets before posting. -1 means no item.
 */
class PerformClickTask extends WindowFocusChecker implements Runnable {
	int position;

	PerformClickTask(GXHorizontalScrollView paramListView) {
		super(paramListView);
		this.owner3 = paramListView;
	}

	final GXHorizontalScrollView owner3;

	public void run() {
		if (!this.owner3.dataChanged) {
			ListAdapter adapter = this.owner3.adapter;
			int motionPosition = this.position;
			if (adapter != null) {
				// The click fires only with a valid position, a non-empty adapter, and the same
				// focused window attachment. The view must also still be on screen.
				if ((this.owner3.itemCount > 0) && (motionPosition != -1)
						&& (motionPosition < adapter.getCount())
						&& (isAttachedAndFocused())) {
					View view = this.owner3.getChildAt(motionPosition
							- this.owner3.firstPosition);
					if (view != null) {
						long id = adapter.getItemId(motionPosition);
						this.owner3.performItemClick(view, motionPosition, id);
					}
				}
			}
		}
	}
}
