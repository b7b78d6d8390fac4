/*
 * Confirm button of the amativeness picker: it puts the chosen item's text in amativenessView and
 * stores its index on the user.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class AmativenessConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment2 fragment;

    AmativenessConfirmListener(PerfectDataFragment2 fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index of -1, left when the wheel was never turned, falls back to item 0 for both the
        // text and the stored value.
        fragment.amativenessView.setText(fragment.amativenessItems[fragment.amativenessIndex == -1 ? 0 : fragment.amativenessIndex]
                .toString());
        fragment.user
                .setAmativenessIndex(fragment.amativenessIndex != -1 ? fragment.amativenessIndex : 0);

    }
}
