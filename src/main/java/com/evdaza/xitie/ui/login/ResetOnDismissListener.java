/*
 * On dismissal, clears the activity's formDialog reference and unconditionally sets
 * isLoginDialogEnabled back to true, opening no follow-up dialog.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class ResetOnDismissListener implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    ResetOnDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.formDialog = null;
        this.activity.isLoginDialogEnabled = true;
    }
}
