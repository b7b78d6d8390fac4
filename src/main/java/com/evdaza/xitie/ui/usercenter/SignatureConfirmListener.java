/*
 * Confirm handler that, when the dialog text is non-empty, shows it in the fragment's
 * tvExpectation and sends it to updateProfile as the eleventh argument, with every other argument
 * null or -1. The keyboard is hidden in both cases.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class SignatureConfirmListener implements DialogInterface.OnClickListener {

    private final EditText editText;
    final UserCenterFragment fragment;

    SignatureConfirmListener(UserCenterFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // The text is not trimmed, so spaces alone count as text.
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            this.fragment.tvExpectation.setText(this.editText.getText().toString());
            this.fragment.updateProfile(null, null, null, -1, -1, -1, -1, -1, null, null, this.editText.getText().toString());
        }
        AppUtils.hideSoftKeyboard(this.fragment.getActivity(), this.editText);
    }
}
