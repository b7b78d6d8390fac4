/*
 * Handles the reply to the startup auto-login request made by LogoActivity, keeping the phone and
 * password it was sent with so a success can hand them on together with the returned data.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.LoginBean;
import com.evdaza.xitie.api.ApiRequest;

class AutoLoginCallback extends ApiRequest<LoginBean> {
    private final String password;
    private final String phone;
    final LogoActivity logoActivity;

    AutoLoginCallback(LogoActivity logoActivity, Context context, String phone, String password) {
        super(context);
        this.logoActivity = logoActivity;
        this.phone = phone;
        this.password = password;
    }

    /**
     * A server-side failure and a network error end the same way, by sending the user to the
     * manual login screen.
     */
    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        this.logoActivity.openLogin();
    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        this.logoActivity.openLogin();
    }

    @Override
    protected void onSuccess(LoginBean bean) {
        super.onSuccess(bean);
        this.logoActivity.onLoginSuccess(bean.data, this.phone, this.password);
    }
}
