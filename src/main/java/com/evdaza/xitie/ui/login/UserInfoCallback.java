package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.LocationHelper;
import com.evdaza.xitie.service.LocationInfo;

class UserInfoCallback extends LocationHelper {

    final BaseActivity loginFragment;

    UserInfoCallback(final BaseActivity loginFragment, final Context context, final boolean autoLocation) {
        super(context, autoLocation);
        this.loginFragment = loginFragment;
    }

    @Override
    protected void onLocation(LocationInfo info) {
        super.onLocation(info);
        // Coordinates go into the session before setUserInfo is called, so that call sees them.
        UserSession.getInstance().setLongitude(info.longitude);
        UserSession.getInstance().setLatitude(info.latitude);
        loginFragment.setUserInfo();
        // Location is stopped after the first fix this callback handles.
        stopLocation();
    }
}
