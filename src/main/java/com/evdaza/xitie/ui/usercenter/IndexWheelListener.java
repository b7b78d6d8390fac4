/*
 * Records the wheel's newly selected index on the fragment as workYearsIndex, for
 * IndexPickerDialogListener to read on confirm. No request is made while scrolling.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class IndexWheelListener implements OnWheelChangedListener {
	IndexWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.workYearsIndex = newIndex;
	}
}
