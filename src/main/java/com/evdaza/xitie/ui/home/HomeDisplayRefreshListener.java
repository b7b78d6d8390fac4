/*
 * Pull-to-refresh hook that passes true to loadPullList, while the load-more listener passes false
 * for appending.
 */
package com.evdaza.xitie.ui.home;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnRefreshListener;

/**
 * Pull-to-refresh reloads HomeDisplayActivity's list from its first page.
 */
class HomeDisplayRefreshListener implements OnRefreshListener {

    final HomeDisplayActivity activity;

    HomeDisplayRefreshListener(HomeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(AbsListView listView) {
        activity.loadPullList(true);
    }
}
