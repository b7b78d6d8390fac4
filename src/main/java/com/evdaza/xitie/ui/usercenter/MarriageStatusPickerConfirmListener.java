/*
 * Confirm button of the marriage-status picker. It shows the option for marriageIndex in
 * tvMarriageStatus and sends that index alone to the fragment's updateProfile.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.widget.TextView;

class MarriageStatusPickerConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Labels supplied by the caller; marriageIndex must be below their count unless it is -1.
     */
    private final String[] options;
    final UserCenterFragment fragment;

    MarriageStatusPickerConfirmListener(UserCenterFragment fragment, String[] strings) {
        this.fragment = fragment;
        this.options = strings;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        TextView text = this.fragment.tvMarriageStatus;
        // index is only compared with -1; index2 then reads the same field again.
        int index = fragment.marriageIndex;
        int index2 = 0;
        // With -1, the text shows the first option while updateProfile still receives -1.
        if (index != -1) {
            index2 = fragment.marriageIndex;
        }
        text.setText(this.options[index2].toString());
        // Only the seventh argument carries this picker's index; all the others get -1 or null.
        this.fragment.updateProfile(null, null, null, -1, -1, -1, fragment.marriageIndex, -1, null, null, null);
    }
}
