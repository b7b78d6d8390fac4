/*
 * Watches aboutMeEdit and, on every text change, passes the new text and the count of changed
 * characters to AppUtils.limitInputLength with a limit of 280. It also fires when the confirm
 * listener calls setText.
 */
package com.evdaza.xitie.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.evdaza.xitie.service.AppUtils;

class AboutMeTextWatcher implements TextWatcher {

    final ProfileDescriptionFragment fragment;

    AboutMeTextWatcher(final ProfileDescriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The 280 matches the upper bound that ProfileDescriptionFragment.isLengthValid checks when
     * the form is submitted.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 限制输入长度为280个字符
        AppUtils.limitInputLength(fragment.getActivity(), fragment.aboutMeEdit, s, 280, count, null);
    }
}
