/*
 * Confirm button of the height dialog: it shows the chosen height with a ' CM' suffix, e.g. '165
 * CM', and stores the number in the user session, where checkInput looks for a positive value.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class StatureConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment fragment;

    StatureConfirmListener(PerfectDataFragment perfectDataFragment) {
        this.fragment = perfectDataFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.statureView.setText(new StringBuilder(String.valueOf(fragment.height)).append(" CM").toString());
        fragment.userInfo.setHeight(fragment.height);
    }
}
