/*
 * Handles the cancel button of the about-me edit dialog. It only hides the soft keyboard for the
 * dialog's EditText, so the typed text is dropped and aboutMeEdit keeps its old value.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class AboutMeCancelListener implements DialogInterface.OnClickListener {

    final ProfileDescriptionFragment fragment;

    private final EditText editText;

    AboutMeCancelListener(final ProfileDescriptionFragment fragment, final EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideSoftKeyboard(fragment.getActivity(), editText);
    }
}
