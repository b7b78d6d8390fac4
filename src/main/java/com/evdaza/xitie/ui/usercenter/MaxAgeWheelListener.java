/*
 * Converts the wheel index to an age by adding the fragment's ageBase; for example, base 18 and
 * index 7 give maxAge 25. AgeRangeDialogListener reads the result on confirm.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class MaxAgeWheelListener implements OnWheelChangedListener {
	MaxAgeWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.maxAge = fragment.ageBase + newIndex;
	}
}
