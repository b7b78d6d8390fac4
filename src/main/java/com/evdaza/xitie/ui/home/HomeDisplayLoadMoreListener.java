/*
 * Load-more hook for HomeDisplayActivity's list; the isResume argument is ignored.
 */
package com.evdaza.xitie.ui.home;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnLoadMoreListener;

/**
 * Appends HomeDisplayActivity's next page while pages remain.
 */
class HomeDisplayLoadMoreListener implements OnLoadMoreListener {

    final HomeDisplayActivity activity;

    HomeDisplayLoadMoreListener(HomeDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(AbsListView listView, boolean isResume) {
        // layoutMode holds the current page and selectedPosition the page count, so page 2 of 5
        // loads more and page 5 of 5 does nothing.
        if (activity.adapter.getLayoutMode() < activity.adapter.getSelectedPosition()) {
            activity.loadPullList(false);
        }
    }
}
