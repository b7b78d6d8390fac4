/*
 * When run, moves input focus to the login activity's password field.
 */
package com.evdaza.xitie.ui.login;

class FocusRequestRunnable implements Runnable {
    final LoginActivity activity;

    FocusRequestRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loginPasswordView.requestFocus();
    }
}
