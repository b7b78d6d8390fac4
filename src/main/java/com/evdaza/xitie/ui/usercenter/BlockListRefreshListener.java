/*
 * Connects the list's pull-to-refresh gesture to BlockListActivity.loadBlockList.
 */
package com.evdaza.xitie.ui.usercenter;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnRefreshListener;

/**
 * Each pull-to-refresh reloads the block list; BlockListCallback then replaces every item.
 */
class BlockListRefreshListener implements OnRefreshListener {
	BlockListRefreshListener(BlockListActivity activity) {
		this.activity = activity;
	}
	final BlockListActivity activity;

	@Override
	public void onRefresh(AbsListView view) {
		// The list view argument is unused, and every refresh reloads the whole list.
		activity.loadBlockList();
	}
}
