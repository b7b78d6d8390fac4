/*
 * Runs when the login activity's form dialog closes: it drops the dialog reference and, only when
 * isLoginDialogEnabled was false, flips it back to true and opens the find-password dialog.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    ActivityDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.formDialog = null;
        if(!this.activity.isLoginDialogEnabled) {
            this.activity.isLoginDialogEnabled = true;
            this.activity.showFindPasswordDialog();
        }

    }
}
