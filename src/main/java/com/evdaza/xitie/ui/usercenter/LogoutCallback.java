/*
 * Handles the reply to the logout request started from the settings screen. On success it closes
 * that screen, blanks the stored password in the "userinfo" preferences, opens LoginActivity, ends
 * the session and clears AppConfig.loggedIn. On a server failure or a network error it only shows
 * the message, so the user stays logged in.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.PrefsUtil;

class LogoutCallback extends ApiRequest<BaseBean> {

    final LogoutConfirmListener owner;

    LogoutCallback(LogoutConfirmListener logoutConfirmListener, Context context) {
        super(context);
        this.owner = logoutConfirmListener;
    }

    @Override
    protected void onSuccess(BaseBean data) {
        super.onSuccess(data);
        // finish() only schedules the close, so the steps below still run against this activity.
        this.owner.activity.finish();
        // Putting null removes the key, and commit() writes it synchronously before the next
        // screen opens.
        PrefsUtil.getPrefsWithMode(this.owner.activity, "userinfo", 0).edit().putString("password", null).commit();
        this.owner.activity.navigateTo("LoginActivity");
        this.owner.activity.getSession().logout();
        AppConfig.loggedIn = false;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(this.owner.activity, message);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.showToast(this.owner.activity, message);
    }
}
