/*
 * Click handler for the location button that NewPeopleActivity adds only in fellow mode. Each
 * click moves the activity's listType to the next filter, copies the matching place from
 * UserSession into locationValue and the button text, and reloads page one as a location change.
 */
package com.evdaza.xitie.ui.home;

import android.view.View;

import com.evdaza.xitie.UserSession;

class LocationToggleListener implements View.OnClickListener {

    final NewPeopleActivity activity;

    LocationToggleListener(NewPeopleActivity activity) {
        this.activity = activity;
    }


    // Cycles the filter province -> city -> town -> province and reloads the list.
    @Override
    public void onClick(View v) {
        // Matches by value against the activity's three filter fields; if listType equals none of
        // them, the click does nothing.
        if (activity.provinceFilter.equals(activity.listType)) {
            activity.listType = activity.cityFilter;
            activity.locationValue = UserSession.getInstance().getCity();
            activity.locationButton.setText(activity.locationValue);
            activity.loadPeople(true, true);
        } else if (activity.cityFilter.equals(activity.listType)) {
            activity.listType = activity.townFilter;
            activity.locationValue = UserSession.getInstance().getTown();
            activity.locationButton.setText(activity.locationValue);
            activity.loadPeople(true, true);
        } else if (activity.townFilter.equals(activity.listType)) {
            activity.listType = activity.provinceFilter;
            activity.locationValue = UserSession.getInstance().getProvince();
            activity.locationButton.setText(activity.locationValue);
            activity.loadPeople(true, true);
        }
    }

}
