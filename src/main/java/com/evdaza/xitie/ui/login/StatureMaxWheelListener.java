/*
 * Tracks the max-height wheel of the height dialog as minStature plus the index, so index 15 gives
 * 165 and index 60 gives 210. The range confirm listener reads it.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class StatureMaxWheelListener implements OnWheelChangedListener {

    final SpouseRequirementFragment owner;

    StatureMaxWheelListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedMaxStature = owner.minStature + newValue;
    }
}
