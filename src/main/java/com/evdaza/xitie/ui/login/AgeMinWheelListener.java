/*
 * Tracks the min-age wheel by storing minAgeLimit plus the index in selectedMinAge: index 0 gives
 * 18 and index 12 gives 30. AgeConfirmListener reads the value later.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class AgeMinWheelListener implements OnWheelChangedListener {

    final SpouseRequirementFragment owner;

    AgeMinWheelListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedMinAge = owner.minAgeLimit + newValue;
    }
}
