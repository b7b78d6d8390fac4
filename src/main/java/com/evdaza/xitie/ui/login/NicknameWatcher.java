/*
 * Text watcher on the nickname dialog's input that hands every change to AppUtils.limitInputLength
 * with a limit of 24; the before and after callbacks do nothing.
 */
package com.evdaza.xitie.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class NicknameWatcher implements TextWatcher {
    final PerfectDataFragment fragment;
    private final EditText editText;

    NicknameWatcher(PerfectDataFragment perfectDataFragment, EditText editText) {
        this.fragment = perfectDataFragment;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, as TextWatcher.onTextChanged defines
        // it.
        AppUtils.limitInputLength(this.fragment.getActivity(), this.editText, s, 24, count, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
