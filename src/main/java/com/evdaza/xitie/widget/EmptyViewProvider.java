/*
 * EmptyViewFactory that ignores the list passed in and returns whatever the owning
 * GXListFragment's createEmptyView builds.
 */
package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.AbsListView;

class EmptyViewProvider implements EmptyViewFactory {
	EmptyViewProvider(GXListFragment fragment) {
		this.owner = fragment;
	}

	final GXListFragment owner;

	public View getEmptyView(AbsListView listView) {
		return owner.createEmptyView();
	}
}
