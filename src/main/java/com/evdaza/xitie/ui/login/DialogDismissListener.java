/*
 * Clears the activity's invitationDialog reference once that dialog is dismissed, so the activity
 * stops holding the closed dialog.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PersonalInfoActivity activity;

    DialogDismissListener(PersonalInfoActivity personalInfoActivity) {
        this.activity = personalInfoActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.invitationDialog = null;
    }
}
