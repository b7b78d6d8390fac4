/*
 * Confirm button of the dissociation picker in the spouse requirements. It shows the option at
 * dissociationIndex in dissociationEdit and stores that index on userProfile as the spouse
 * amativeness.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.TextView;

class DissociationConfirmListener implements DialogInterface.OnClickListener {
    final SpouseRequirementFragment owner;

    DissociationConfirmListener(SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView editView = this.owner.dissociationEdit;
        // Labels are read from amativenessOptions, so dissociationIndex must stay below that
        // array's length.
        String[] options = this.owner.amativenessOptions;
        int index;
        // -1 means nothing was picked yet; item 0 is shown then, and 0 is also the value stored.
        if(this.owner.dissociationIndex == -1) {
            index = 0;
        } else {
            index = this.owner.dissociationIndex;
        }

        editView.setText(options[index].toString());
        this.owner.userProfile.setSpouseAmativeness(this.owner.dissociationIndex != -1?this.owner.dissociationIndex:0);
    }
}
