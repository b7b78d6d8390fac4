package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.AbsListView;

class EmptyViewProvider implements EmptyViewFactory {
	EmptyViewProvider(GXListFragment paramFragment) {
		this.owner = paramFragment;
	}

	final GXListFragment owner;

	/**
	 * Ignores the list passed in and always asks the fragment.
	 */
	public View getEmptyView(AbsListView paramAbsListView) {
		return owner.createEmptyView();
	}
}
