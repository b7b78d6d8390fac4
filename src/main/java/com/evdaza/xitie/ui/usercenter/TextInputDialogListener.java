/*
 * Saves the text typed in the dialog. Non-empty input is shown in tvWork and sent as the ninth
 * argument of updateProfile, with the other fields left as -1 or null; the keyboard is hidden
 * afterwards.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class TextInputDialogListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	TextInputDialogListener(UserCenterFragment fragment, EditText text) {
		this.fragment = fragment;
		this.editText = text;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty input skips both the label and the request, so confirming a blank box keeps the
		// old value. Whitespace alone still counts as text.
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			fragment.tvWork.setText(editText.getText().toString());
			fragment.updateProfile(null, null, null, -1, -1, -1, -1, -1,
					editText.getText().toString(), null, null);
		}
		// This runs outside the check, so the keyboard closes on blank input too.
		AppUtils.hideSoftKeyboard(fragment.getActivity(), editText);
	}
}
