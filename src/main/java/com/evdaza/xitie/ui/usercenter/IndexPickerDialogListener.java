/*
 * On confirm, shows the option at the fragment's workYearsIndex, which IndexWheelListener keeps
 * current. It then sends that index to updateProfile with the other fields left as -1 or null.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class IndexPickerDialogListener implements DialogInterface.OnClickListener {
	IndexPickerDialogListener(UserCenterFragment fragment, String[] options) {
		this.fragment = fragment;
		this.options = options;
	}
	final UserCenterFragment fragment;
	private final String[] options;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The label comes from the wheel-tracked index rather than from which, and that index must
		// lie within options.
		fragment.tvWorkDuration.setText(options[fragment.workYearsIndex].toString());
		fragment.updateProfile(null, null, null, fragment.workYearsIndex, -1, -1, -1, -1, null, null, null);
	}
}
