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
		int selected = fragment.selectedOption == -1 ? 0
				: fragment.selectedOption;
		fragment.optionText.setText(options[selected].toString());
		// The filter receives selectedOption as is, -1 included; only the label falls back to
		// index 0.
		fragment.updateFilter(-1, -1, -1, -1, null, null, null,
				fragment.selectedOption);
	}
}
