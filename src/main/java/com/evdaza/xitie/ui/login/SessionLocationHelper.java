/*
 * Location helper for LogoActivity that copies a fix into UserSession: longitude, latitude,
 * province, city, and the district, which is stored as the town. Updates then stop.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.LocationHelper;
import com.evdaza.xitie.service.LocationInfo;

class SessionLocationHelper extends LocationHelper {
    final LogoActivity logoActivity;

    SessionLocationHelper(LogoActivity logoActivity, Context context, boolean autoLocation) {
        super(context, autoLocation);
        this.logoActivity = logoActivity;
    }

    @Override
    protected void onLocation(LocationInfo info) {
        // The superclass handling runs before any session field is written.
        super.onLocation(info);
        UserSession.getInstance().setLongitude(info.longitude);
        UserSession.getInstance().setLatitude(info.latitude);
        UserSession.getInstance().setProvince(info.province);
        UserSession.getInstance().setCity(info.city);
        UserSession.getInstance().setTown(info.district);
        // This stops further callbacks, so the session keeps only the first fix handled here.
        stopLocation();
    }
}
