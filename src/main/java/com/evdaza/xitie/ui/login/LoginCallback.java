/*
 * Handles the reply to a manual login, keeping the account and password it was sent with so a
 * success can pass them to onLoginSuccess along with the returned data.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.LoginBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class LoginCallback extends ApiRequest<LoginBean> {
    private final String account;
    final LoginActivity activity;
    private final String password;

    LoginCallback(LoginActivity activity, Context context, String account, String password) {
        super(context);
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    /**
     * Failure and network error behave alike: toast the message, dispatch event code 5, then show
     * the form dialog again so the user can retry.
     */
    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(this.activity, message);
        this.activity.dispatchEventCode(5);
        this.activity.showFormDialog();
    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.showToast(this.activity, message);
        this.activity.dispatchEventCode(5);
        this.activity.showFormDialog();
    }

    @Override
    protected void onSuccess(LoginBean bean) {
        super.onSuccess(bean);
        // The form dialog may already be gone or closed, hence both checks before dismissing it.
        if(this.activity.formDialog != null && this.activity.formDialog.isShowing()) {
            this.activity.formDialog.dismiss();
        }

        this.activity.onLoginSuccess(bean.data, this.account, this.password);
    }
}
