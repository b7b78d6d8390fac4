/*
 * Dialog button handler whose only effect is hiding the soft keyboard for the given input through
 * the fragment's activity, so closing a dialog this way does not leave the keyboard open.
 */
package com.evdaza.xitie.ui.home;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class KeyboardDismissClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
	private final EditText input;

	KeyboardDismissClickListener(HomeFragment fragment, EditText input) {
        this.fragment=fragment;
        this.input = input;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideSoftKeyboard(fragment.getActivity(), input);
    }
}
