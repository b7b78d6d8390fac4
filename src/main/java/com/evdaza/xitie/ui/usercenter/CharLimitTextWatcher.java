/*
 * Applies a 280-character cap to an EditText in UserCenterFragment by passing every edit to
 * AppUtils.limitInputLength, using the fragment's activity as the context.
 */
package com.evdaza.xitie.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class CharLimitTextWatcher implements TextWatcher {

    private final EditText editText;
    final UserCenterFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int textStart, int textCount, int textBefore) {
    }

    CharLimitTextWatcher(UserCenterFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int textStart, int textBefore, int textCount) {
        // textCount is the number of characters just inserted, because Android passes start,
        // before and count in that order.
        AppUtils.limitInputLength(fragment.getActivity(), editText, charSequence, 280, textCount, null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
