package com.evdaza.xitie.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.model.LoginDataBean;

/**
 * Sends the invitation code when one was typed. Otherwise it goes straight to saving the login data.
 */
class FieldSaveClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    private final EditText editText;
    private final LoginDataBean loginData;

    FieldSaveClickListener(PersonalInfoActivity personalInfoActivity, EditText editText, LoginDataBean requestBean) {
        this.activity = personalInfoActivity;
        this.editText = editText;
        this.loginData = requestBean;
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty, so it skips the invitation step.
        if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.activity.submitInvitationCode(this.editText.getText().toString().trim(), this.loginData);
        } else {
            this.activity.onLoginSuccess(this.loginData, UserSession.getInstance().getPhoneNum(), null);
        }
    }
}
