/*
 * Keeps a GXHorizontalScrollView's item counts and selection in step with its adapter's change
 * notifications, then asks it for a new layout. onInvalidated clears the selection and, for
 * stable-id adapters, saves the view state; a later onChanged that sees the count go from zero to
 * above zero restores that state, and any other change records sync state instead.
 */
package com.evdaza.xitie.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver {
	/**
	 * Held from an invalidation until the next change that brings items back; set to null after
	 * one restore.
	 */
	private Parcelable savedState;

	AdapterDataObserver(GXHorizontalScrollView view) {
		this.savedState = null;
		this.owner = view;
	}

	final GXHorizontalScrollView owner;

	public void onChanged() {
		this.owner.dataChanged = true;
		this.owner.oldItemCount = this.owner.itemCount;
		this.owner.itemCount = this.owner.getAdapter().getCount();

		// Restore the saved state once items appear again in an adapter with stable ids.
		if ((this.owner.adapterHasStableIds) && (this.savedState != null)
				&& (this.owner.oldItemCount == 0) && (this.owner.itemCount > 0)) {
			this.owner.onRestoreInstanceState(this.savedState);
			this.savedState = null;
		} else {
			this.owner.rememberSyncState();
		}

		this.owner.requestLayout();
	}

	public void onInvalidated() {
		this.owner.dataChanged = true;

		if (this.owner.adapterHasStableIds) {
			this.savedState = this.owner.onSaveInstanceState();
		}
		this.owner.oldItemCount = this.owner.itemCount;
		this.owner.itemCount = 0;
		this.owner.selectedPosition = -1;
		this.owner.selectedRowId = Long.MIN_VALUE;
		this.owner.nextSelectedPosition = -1;
		this.owner.nextSelectedRowId = Long.MIN_VALUE;
		this.owner.needSync = false;
		this.owner.requestLayout();
	}
}
