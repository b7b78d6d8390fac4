/*
 * Confirms the age-range dialog: it puts the two wheel choices in order, shows them as text in
 * ageEdit and stores them in userProfile.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

class AgeConfirmListener implements DialogInterface.OnClickListener {

    final SpouseRequirementFragment owner;

    AgeConfirmListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The two wheels turn independently, so the minimum can exceed the maximum; for example,
        // min 30 and max 25 are swapped and shown as 25~30.
        if (owner.selectedMinAge > owner.selectedMaxAge) {
            int age = owner.selectedMaxAge;
            owner.selectedMaxAge = owner.selectedMinAge;
            owner.selectedMinAge = age;
        }
        owner.ageEdit.setText(owner.selectedMinAge + "岁~" + owner.selectedMaxAge + "岁");
        owner.userProfile.setMinAge(owner.selectedMinAge);
        owner.userProfile.setMaxAge(owner.selectedMaxAge);
    }
}
