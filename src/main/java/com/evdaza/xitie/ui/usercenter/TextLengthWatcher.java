/*
 * Limits an EditText as the user types by passing each change to AppUtils.limitInputLength with a
 * limit of 10 and the inserted character count. The before and after callbacks do nothing.
 */
package com.evdaza.xitie.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class TextLengthWatcher implements TextWatcher {
	private final EditText editText;
	TextLengthWatcher(UserCenterFragment fragment, EditText text) {
		this.fragment = fragment;
		this.editText = text;
	}
	final UserCenterFragment fragment;

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// Per the TextWatcher contract, arg3 is the number of characters just inserted, starting
		// at index arg1.
		AppUtils.limitInputLength(fragment.getActivity(), editText, s, 10, arg3, null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
