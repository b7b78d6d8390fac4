/*
 * Pull-to-refresh handler that reloads NewPeopleActivity from page one, replacing the current
 * items, without disabling the location button.
 */
package com.evdaza.xitie.ui.home;

import android.widget.AbsListView;

import com.evdaza.xitie.widget.OnRefreshListener;

class NewPeopleRefreshListener implements OnRefreshListener {

    final NewPeopleActivity activity;

    NewPeopleRefreshListener(NewPeopleActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh(AbsListView listView) {
        activity.loadPeople(true, false);
    }

}
