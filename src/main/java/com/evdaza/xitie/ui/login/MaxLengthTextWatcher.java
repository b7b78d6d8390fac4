/*
 * Watches the work-entry EditText and, on every change, passes the text, a limit of 10 and the
 * count of newly inserted characters to AppUtils.limitInputLength; the before and after hooks do
 * nothing.
 */
package com.evdaza.xitie.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class MaxLengthTextWatcher implements TextWatcher {
    final PerfectDataFragment2 fragment;
    private final EditText editText;

    MaxLengthTextWatcher(PerfectDataFragment2 fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppUtils.limitInputLength(fragment.getActivity(), this.editText, s, 10, count, null);
    }
}
