/*
 * Sets minHeight to heightBase plus the new wheel index; for example, 140 plus 10 gives 150.
 * Ordering against maxHeight waits for HeightRangeDialogListener.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class MinHeightWheelListener implements OnWheelChangedListener {
	MinHeightWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.minHeight = fragment.heightBase + newIndex;
	}
}
