/*
 * Toggles the fragment's pinned tabsView from the list's scroll position; only onScroll does any
 * work.
 */
package com.evdaza.xitie.ui.usercenter;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the pinned tab strip once the list's own strip (header 1) reaches the top, hides it
 * while the profile head (header 0) is still the first visible item.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final UserCenterFragment fragment;

    ListScrollListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll-state changes need no action, because visibility depends only on position.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll frame: firstVisibleItem 0 gives GONE, and 1 or more gives VISIBLE.
        fragment.tabsView.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
    }
}
