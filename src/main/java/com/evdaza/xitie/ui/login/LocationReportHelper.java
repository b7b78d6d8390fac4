/*
 * Location helper that passes each fix on to BaseActivity. The coordinates are stored in the
 * UserSession singleton, and the activity's sendLocation is triggered.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.LocationHelper;
import com.evdaza.xitie.service.LocationInfo;

class LocationReportHelper extends LocationHelper {

    final BaseActivity activity;

    LocationReportHelper(final BaseActivity activity, final Context context, final boolean autoLocation) {
        // autoLocation is passed unchanged to LocationHelper.
        super(context, autoLocation);
        this.activity = activity;
    }

    @Override
    protected void onLocation(LocationInfo info) {
        // The superclass handling runs before the session is written.
        super.onLocation(info);
        // Coordinates go into the session before sendLocation is called, so that call sees them.
        UserSession.getInstance().setLongitude(info.longitude);
        UserSession.getInstance().setLatitude(info.latitude);
        activity.sendLocation();
        // Location is stopped after the first fix this callback handles.
        stopLocation();
    }
}
