/*
 * Confirms the height dialog. It orders the min and max heights set by the wheels, shows them with
 * a CM suffix and sends just the height part of the spouse filter.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class HeightRangeDialogListener implements DialogInterface.OnClickListener {
	HeightRangeDialogListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For example, min 180 and max 160 are swapped, giving the label 160CM~180CM.
		if (fragment.minHeight > fragment.maxHeight) {
			int temp = fragment.maxHeight;
			fragment.maxHeight = fragment.minHeight;
			fragment.minHeight = temp;
		}
		fragment.tvStatureScope.setText(fragment.minHeight + "CM~"
				+ fragment.maxHeight + "CM");
		fragment.updateSpouseCondition(-1, -1, fragment.minHeight, fragment.maxHeight,
				null, null, null, -1);
	}
}
