/*
 * Sets minAge to ageBase plus the wheel index. It may end up above maxAge, and
 * AgeRangeDialogListener swaps the two on confirm.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class MinAgeWheelListener implements OnWheelChangedListener {
	MinAgeWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.minAge = fragment.ageBase + newIndex;
	}
}
