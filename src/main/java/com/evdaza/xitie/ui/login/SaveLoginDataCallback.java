/*
 * Handles a save request tied to the LoginDataBean passed at construction. A success finishes the
 * login in the activity with that bean, the phone number from UserSession and a null third
 * argument. Server failures and network errors show their message as a toast after the ApiRequest
 * base class has handled them.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.LoginDataBean;
import com.evdaza.xitie.service.AppUtils;

class SaveLoginDataCallback extends ApiRequest<BaseBean> {
    final PersonalInfoActivity activity;
    /**
     * Kept from construction because the BaseBean response carries no login data of its own.
     */
    private final LoginDataBean loginData;

    SaveLoginDataCallback(PersonalInfoActivity personalInfoActivity, Context context, LoginDataBean requestBean) {
        super(context);
        this.activity = personalInfoActivity;
        this.loginData = requestBean;
    }

    @Override
    protected void onSuccess(BaseBean response) {
        super.onSuccess(response);
        // Uses the session's phone at the time of the callback, not at the time of construction.
        this.activity.onLoginSuccess(this.loginData, UserSession.getInstance().getPhoneNum(), null);
    }

    @Override
    protected void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        AppUtils.showToast(this.activity, msg);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException exception, String errMsg) {
        super.onNetworkError(exception, errMsg);
        AppUtils.showToast(this.activity, errMsg);
    }
}
