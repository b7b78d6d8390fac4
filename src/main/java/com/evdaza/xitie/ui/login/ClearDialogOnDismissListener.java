/*
 * On dismissal, only clears the activity's formDialog reference, so later null checks such as the
 * one in LoginCallback see no open dialog.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class ClearDialogOnDismissListener implements DialogInterface.OnDismissListener {
    final LoginActivity activity;

    ClearDialogOnDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.formDialog = null;
    }
}
