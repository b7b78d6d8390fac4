/*
 * Confirm handler that, when the dialog text is non-empty, copies it into the fragment's tvAboutMe
 * and sends it to updateProfile as the tenth argument, with every other argument null or -1. It
 * also posts a LabelCount with count 1 and the same text on the default EventBus. The keyboard is
 * hidden whether or not text was entered.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.ui.home.LabelCount;

class NicknameConfirmListener implements DialogInterface.OnClickListener {

    private final EditText editText;
    final UserCenterFragment fragment;

    NicknameConfirmListener(UserCenterFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // TextUtils.isEmpty does not trim, so text made only of spaces is still saved and posted.
        if (!TextUtils.isEmpty(this.editText.getText().toString())) {
            this.fragment.tvAboutMe.setText(this.editText.getText().toString());
            this.fragment.updateProfile(null, null, null, -1, -1, -1, -1, -1, null, this.editText.getText().toString(), null);
            LabelCount count = new LabelCount();
            count.count = 1;
            count.text = this.editText.getText().toString();
            de.greenrobot.event.EventBus.getDefault().post(count);
        }
        AppUtils.hideSoftKeyboard(this.fragment.getActivity(), this.editText);
    }
}
