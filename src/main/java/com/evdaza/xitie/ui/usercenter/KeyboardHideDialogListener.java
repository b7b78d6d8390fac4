/*
 * A dialog button handler that hides the soft keyboard opened for the given EditText, using the
 * fragment's activity. It does not read or save the text.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class KeyboardHideDialogListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	KeyboardHideDialogListener(UserCenterFragment fragment, EditText text) {
		this.fragment = fragment;
		this.editText = text;
	}
	final UserCenterFragment fragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.hideSoftKeyboard(fragment.getActivity(), editText);
	}
}
