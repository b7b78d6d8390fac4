/*
 * Text watcher for one EditText. On every change it hands the current text and the number of newly
 * inserted characters to AppUtils.limitInputLength, with 280 as the cap; the before and after
 * callbacks do nothing.
 */
package com.evdaza.xitie.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class CharLimitTextWatcher implements TextWatcher {
    final HomeFragment fragment;
	private final EditText input;

	CharLimitTextWatcher(HomeFragment fragment, EditText input) {
        this.fragment=fragment;
        this.input = input;
	}



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppUtils.limitInputLength(fragment.getActivity(), input, s, 280, count, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
