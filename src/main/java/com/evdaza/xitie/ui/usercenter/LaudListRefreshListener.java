/*
 * Reloads PhotoLaudListActivity's like list through loadLikeUsers on every pull-to-refresh.
 */
package com.evdaza.xitie.ui.usercenter;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnRefreshListener;

class LaudListRefreshListener implements OnRefreshListener {
	final PhotoLaudListActivity activity;
	LaudListRefreshListener(PhotoLaudListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(AbsListView listView) {
		// The list view argument is not used.
		activity.loadLikeUsers();
	}
	
}
