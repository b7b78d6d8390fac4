/*
 * Confirm button of the income picker: it writes the chosen item's text to incomeView and its
 * index to the user.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class IncomeConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment2 fragment;

    IncomeConfirmListener(PerfectDataFragment2 fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // While incomeIndex is still -1, item 0 is shown and 0 is saved.
        fragment.incomeView.setText(fragment.incomeItems[fragment.incomeIndex == -1 ? 0 : fragment.incomeIndex].toString());
        fragment.user.setIncomeIndex(fragment.incomeIndex != -1 ? fragment.incomeIndex : 0);

    }
}
