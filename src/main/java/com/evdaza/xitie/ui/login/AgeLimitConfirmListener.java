/*
 * Confirm button of the age-limit picker. It copies the index last stored by AgeLimitWheelListener
 * into the fragment's text view and into the user object.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class AgeLimitConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment2 fragment;

    AgeLimitConfirmListener(PerfectDataFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index of -1 means the wheel never moved, so item 0 is both shown and saved.
        fragment.ageLimitView.setText(fragment.ageLimitItems[fragment.ageLimitIndex == -1 ? 0 : fragment.ageLimitIndex]
                .toString());
        fragment.user.setAgeLimitIndex(fragment.ageLimitIndex != -1 ? fragment.ageLimitIndex : 0);
    }
}
