/*
 * Handles the reply to a password update, and every outcome dispatches event code 5 first. Failure
 * and network error then reopen the form dialog and toast the message; success closes the form
 * dialog and toasts the server's message.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.LoginUpdatePasswd;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class UpdatePasswordCallback extends ApiRequest<LoginUpdatePasswd> {
    final LoginActivity activity;

    UpdatePasswordCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        this.activity.dispatchEventCode(5);
        this.activity.showFormDialog();
        AppUtils.showToast(this.activity, message);
    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        this.activity.dispatchEventCode(5);
        this.activity.showFormDialog();
        AppUtils.showToast(this.activity, message);
    }

    @Override
    protected void onSuccess(LoginUpdatePasswd passwd) {
        super.onSuccess(passwd);
        this.activity.dispatchEventCode(5);
        // Unlike LoginCallback there is no null or isShowing check, so formDialog must still be
        // set when this reply arrives.
        this.activity.formDialog.dismiss();
        AppUtils.showToast(this.activity, passwd.getMsg());
    }
}
