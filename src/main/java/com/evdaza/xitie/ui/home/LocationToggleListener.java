package com.evdaza.xitie.ui.home;

import android.view.View;

import com.evdaza.xitie.UserSession;

/**
 * Bound to the fellow-mode location button, which only exists when this listener is attached.
 */
class LocationToggleListener implements View.OnClickListener {

    final NewPeopleActivity activity;

    LocationToggleListener(NewPeopleActivity activity) {
        this.activity = activity;
    }


    // Cycles the filter province -> city -> town -> province and reloads the list.
    @Override
    public void onClick(View v) {
        // Reference comparison: listType must be one of the three filter field instances. Any
        // other value, even an equal string, matches no branch and nothing happens.
        if (activity.listType == activity.provinceFilter) {
            activity.listType = activity.cityFilter;
            activity.locationValue = UserSession.getInstance().getCity();
            activity.locationButton.setText(activity.locationValue);
            // Passing true for both arguments restarts at page 1 and locks the button until the
            // result arrives.
            activity.loadPeople(true, true);
        } else if (activity.listType == activity.cityFilter) {
            activity.listType = activity.townFilter;
            activity.locationValue = UserSession.getInstance().getTown();
            activity.locationButton.setText(activity.locationValue);
            activity.loadPeople(true, true);
        } else if (activity.listType == activity.townFilter) {
            activity.listType = activity.provinceFilter;
            activity.locationValue = UserSession.getInstance().getProvince();
            activity.locationButton.setText(activity.locationValue);
            activity.loadPeople(true, true);
        }
    }

}
