package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class OptionPickerDialogListener implements DialogInterface.OnClickListener {
	OptionPickerDialogListener(UserCenterFragment aThis, String[] options) {
		this.fragment = aThis;
		this.options = options;
	}
	final UserCenterFragment fragment;
	private final String[] options;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// -1 means the wheel was never moved; show the first option then
		int selected = fragment.unusedIndex4 == -1 ? 0
				: fragment.unusedIndex4;
		fragment.tvDissociation.setText(options[selected].toString());
		// The filter receives selectedOption as is, -1 included; only the label falls back to
		// index 0.
		fragment.updateSpouseCondition(-1, -1, -1, -1, null, null, null,
				fragment.unusedIndex4);
	}
}
