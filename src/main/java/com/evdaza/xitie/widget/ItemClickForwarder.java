/*
 * Item click listener that hands every click to the owning GXListFragment's onListItemClick; the
 * parent must be a ListView because of the cast.
 */
package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
	ItemClickForwarder(GXListFragment fragment) {
		this.owner = fragment;
	}

	final GXListFragment owner;

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		owner.onListItemClick((ListView) parent, view, position, id);
	}
}
