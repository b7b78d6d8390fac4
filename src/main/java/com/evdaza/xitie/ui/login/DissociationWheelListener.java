/*
 * Records the dissociation wheel's position as a raw index into amativenessOptions, with no
 * offset. The fragment resets it to -1 each time the dialog opens.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class DissociationWheelListener implements OnWheelChangedListener {

    final SpouseRequirementFragment owner;

    DissociationWheelListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.dissociationIndex = newValue;
    }
}
