/*
 * A dialog click listener that hides the soft keyboard tied to one EditText whenever any dialog
 * button is pressed. It uses the activity of the PerfectDataFragment2 it was built with.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class HideKeyboardClickListener implements DialogInterface.OnClickListener {

    final PerfectDataFragment2 fragment;
    private final EditText editText;

    HideKeyboardClickListener(PerfectDataFragment2 fragment, EditText editText) {
        this.fragment = fragment;

        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideSoftKeyboard(fragment.getActivity(), editText);
    }
}
