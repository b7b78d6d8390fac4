/*
 * Keeps the fragment's height in step with the height wheel: index 0 is 150 CM, so index 15 gives
 * 165. Nothing reaches the session until confirm.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class StatureChangeListener implements OnWheelChangedListener {
    final PerfectDataFragment fragment;

    StatureChangeListener(PerfectDataFragment perfectDataFragment) {
        this.fragment = perfectDataFragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        fragment.height = newValue + 150;
    }
}
