/*
 * Tracks the max-age wheel of the age dialog. Index 0 is minAgeLimit, so with the limit 18, index
 * 8 gives selectedMaxAge 26.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class AgeMaxWheelListener implements OnWheelChangedListener {

    final SpouseRequirementFragment owner;

    AgeMaxWheelListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedMaxAge = owner.minAgeLimit + newValue;
    }
}
