package com.evdaza.xitie.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Forwards item clicks to the fragment's onListItemClick.
 */
class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
	ItemClickForwarder(GXListFragment paramFragment) {
		this.owner = paramFragment;
	}

	final GXListFragment owner;

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Throws ClassCastException if the AdapterView is not a ListView.
		owner.onListItemClick((ListView) paramAdapterView, paramView, paramInt, paramLong);
	}
}
