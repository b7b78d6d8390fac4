/*
 * Tracks the min-height wheel of the height dialog as minStature plus the index, so index 0 gives
 * 150 and index 20 gives 170. The range confirm listener reads it.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class StatureMinWheelListener implements OnWheelChangedListener {

    final SpouseRequirementFragment owner;

    StatureMinWheelListener(final SpouseRequirementFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedMinStature = owner.minStature + newValue;
    }
}
