/*
 * Cancel button of the nickname dialog: it only hides the soft keyboard opened for the input
 * field, leaving the nickname view and the session unchanged.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class NicknameCancelListener implements DialogInterface.OnClickListener {
    final PerfectDataFragment fragment;
    private final EditText editText;

    NicknameCancelListener(PerfectDataFragment perfectDataFragment, EditText editText) {
        this.fragment = perfectDataFragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideSoftKeyboard(this.fragment.getActivity(), this.editText);
    }
}
