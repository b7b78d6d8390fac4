package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;

class OptionPickerDialogListener implements DialogInterface.OnClickListener {
	OptionPickerDialogListener(UserCenterFragment fragment, String[] options) {
		this.fragment = fragment;
		this.options = options;
	}
	final UserCenterFragment fragment;
	private final String[] options;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// -1 means the wheel was never moved; show the first option then
		int selected = fragment.marriageIndex == -1 ? 0
				: fragment.marriageIndex;
		fragment.tvDissociation.setText(options[selected].toString());
		// The filter receives the same option the label shows.
		fragment.updateSpouseCondition(-1, -1, -1, -1, null, null, null,
				selected);
	}
}
