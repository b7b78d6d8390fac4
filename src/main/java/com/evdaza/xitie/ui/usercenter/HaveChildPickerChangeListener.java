/*
 * Tracks the have-child wheel on UserCenterFragment, writing each new index to haveChildIndex.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class HaveChildPickerChangeListener implements OnWheelChangedListener {

    /**
     * Shared with HaveChildPickerConfirmListener only through the fragment's haveChildIndex field.
     */
    final UserCenterFragment fragment;

    HaveChildPickerChangeListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The newest wheel index is kept here so HaveChildPickerConfirmListener can read it on
        // confirm.
        this.fragment.haveChildIndex = newValue;
    }
}
