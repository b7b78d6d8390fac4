/*
 * Stores the wheel's new index as the fragment's marriageIndex on each change. Nothing is shown or
 * sent until OptionPickerDialogListener handles the confirm.
 */
package com.evdaza.xitie.ui.usercenter;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

class OptionWheelListener implements OnWheelChangedListener {
	OptionWheelListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
		fragment.marriageIndex = newIndex;
	}
}
