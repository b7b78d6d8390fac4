/*
 * Confirm button of the nickname dialog: it copies the typed text into the fragment's nickname
 * field and into the user session, then hides the soft keyboard.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment fragment;
    private final EditText editText;

    NicknameConfirmListener(PerfectDataFragment perfectDataFragment, EditText editText) {
        this.fragment = perfectDataFragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input keeps the previous nickname instead of clearing it. The text is not trimmed
        // here, so a name of only spaces is stored and later rejected by checkInput's trimmed
        // check.
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            fragment.nicknameView.setText(this.editText.getText().toString());
            fragment.userInfo.setNickname(this.editText.getText().toString());
        }
        AppUtils.hideSoftKeyboard(this.fragment.getActivity(), this.editText);
    }
}
