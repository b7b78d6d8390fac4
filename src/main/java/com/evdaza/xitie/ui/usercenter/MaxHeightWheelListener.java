/*
 * Turns the wheel position into a maximum height as heightBase plus the index; for example, 140
 * plus 25 gives 165. HeightRangeDialogListener orders and submits it.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class MaxHeightWheelListener implements OnWheelChangedListener {
	MaxHeightWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.maxHeight = fragment.heightBase + newIndex;
	}
}
