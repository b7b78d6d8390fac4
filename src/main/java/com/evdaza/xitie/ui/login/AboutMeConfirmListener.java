/*
 * Handles the confirm button of the about-me edit dialog. It copies the dialog's EditText into the
 * fragment's aboutMeEdit and then hides the soft keyboard.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;

class AboutMeConfirmListener implements DialogInterface.OnClickListener {

    final ProfileDescriptionFragment fragment;

    private final EditText editText;

    AboutMeConfirmListener(final ProfileDescriptionFragment fragment, final EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty input is not copied, so clearing the dialog and confirming keeps the previous text
        // instead of blanking the field.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            fragment.aboutMeEdit.setText(editText.getText().toString());
        }
        AppUtils.hideSoftKeyboard(fragment.getActivity(), editText);
    }
}
