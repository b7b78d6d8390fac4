/*
 * Cancel-button handler for a text-edit dialog in UserCenterFragment. It only hides the soft
 * keyboard for the dialog's EditText, so the shown text and the profile stay unchanged.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class SignatureCancelListener implements DialogInterface.OnClickListener {

    private final EditText editText;
    final UserCenterFragment fragment;

    SignatureCancelListener(UserCenterFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideSoftKeyboard(this.fragment.getActivity(), this.editText);
    }
}
