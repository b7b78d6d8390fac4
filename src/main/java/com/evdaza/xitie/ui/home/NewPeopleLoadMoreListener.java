/*
 * Asks NewPeopleActivity for the next page when the list reaches its end, unless the adapter's two
 * paging numbers from FindUserCallback are equal, which marks the last page.
 */
package com.evdaza.xitie.ui.home;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnLoadMoreListener;

class NewPeopleLoadMoreListener implements OnLoadMoreListener {

    final NewPeopleActivity activity;

    NewPeopleLoadMoreListener(NewPeopleActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMore(AbsListView listView, boolean isResume) {
        if (activity.adapter.getSelectedPosition() != activity.adapter
                .getLayoutMode()) {
            activity.loadPeople(false, false);
        }
    }

}
