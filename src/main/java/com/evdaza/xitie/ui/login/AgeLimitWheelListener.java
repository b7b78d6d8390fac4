/*
 * Stores each new age-limit wheel index on the fragment, where AgeLimitConfirmListener reads it on
 * confirm.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class AgeLimitWheelListener implements OnWheelChangedListener {

    final PerfectDataFragment2 fragment;

    AgeLimitWheelListener(PerfectDataFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the newest index is kept, and oldValue is ignored.
        fragment.ageLimitIndex = newValue;

    }
}
