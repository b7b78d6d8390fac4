/*
 * Startup step for LogoActivity: initializes the push SDK, then auto-logs in with the saved phone
 * and password, or opens the login screen.
 */
package com.evdaza.xitie.ui.login;

import android.text.TextUtils;

import com.igexin.sdk.PushManager;

class StartupRunnable implements Runnable {
    final LogoActivity logoActivity;

    StartupRunnable(LogoActivity logoActivity) {
        this.logoActivity = logoActivity;
    }

    @Override
    public void run() {
        PushManager.getInstance().initialize(this.logoActivity);
        // TextUtils.isEmpty is true for both null and "", so if either saved value is missing in
        // either way the user goes to openLogin.
        if(!TextUtils.isEmpty(this.logoActivity.getSavedPhone()) && !TextUtils.isEmpty(this.logoActivity.getSavedPassword())) {
            this.logoActivity.loginWithPhone(this.logoActivity.getSavedPhone(), this.logoActivity.getSavedPassword());
        } else {
            this.logoActivity.openLogin();
        }

    }
}
