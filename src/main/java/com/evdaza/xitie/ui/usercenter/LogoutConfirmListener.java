/*
 * Positive-button handler of the logout confirmation dialog; it posts "auth/logout" with no
 * parameters and leaves the reply to LogoutCallback.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    LogoutConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialogInterface, int i) {
        // Passes the activity and a waiting message to execute.
        new LogoutCallback(this, this.activity)
                .execute("auth/logout", new com.lidroid.xutils.http.RequestParams(), this.activity, "退出中...");
    }
}
