/*
 * Confirm button of the height-range dialog. It puts the chosen minimum and maximum in order,
 * shows them as a range in statureEdit, and writes both bounds to userProfile.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class StatureRangeConfirmListener implements DialogInterface.OnClickListener {

    final SpouseRequirementFragment owner;

    StatureRangeConfirmListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A reversed pair is swapped, so choosing 180 and 160 is stored and shown as 160CM~180CM.
        if (owner.selectedMinStature > owner.selectedMaxStature) {
            // The swap rewrites the fragment's own fields, so any later read of them sees the
            // ordered pair.
            int stature = owner.selectedMaxStature;
            owner.selectedMaxStature = owner.selectedMinStature;
            owner.selectedMinStature = stature;
        }
        // Equal values pass through without a swap and display as, for example, 170CM~170CM.
        owner.statureEdit.setText(owner.selectedMinStature + "CM~" + owner.selectedMaxStature + "CM");
        // The session is written only here, so cancelling the dialog keeps the previous range.
        owner.userProfile.setMinStature(owner.selectedMinStature);
        owner.userProfile.setMaxStature(owner.selectedMaxStature);
    }
}
