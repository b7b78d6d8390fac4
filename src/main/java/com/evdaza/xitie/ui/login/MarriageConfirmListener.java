/*
 * Confirm handler for the marriage picker: it writes the chosen item's label into the fragment's
 * marriage field and stores its index in the user session.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.TextView;

class MarriageConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment2 fragment;

    MarriageConfirmListener(PerfectDataFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView editView = this.fragment.marriageView;
        String[] items = this.fragment.marriageItems;
        int index;
        // marriageIndex is -1 when the wheel has not turned since the dialog opened; that falls
        // back to the first item, so 0 is stored.
        if(this.fragment.marriageIndex == -1) {
            index = 0;
        } else {
            index = this.fragment.marriageIndex;
        }

        editView.setText(items[index].toString());
        this.fragment.user.setMarriage(this.fragment.marriageIndex != -1?this.fragment.marriageIndex:0);
    }
}
