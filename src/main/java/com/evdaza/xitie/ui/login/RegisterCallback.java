/*
 * Handles the registration reply, keeping the phone number and code it was sent with. Success
 * stores the session, saves credentials and swaps the register screens with slide animations;
 * failure or network error dispatches event code 5, reopens the form dialog and toasts the
 * message.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.model.RegisterBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class RegisterCallback extends ApiRequest<RegisterBean> {
    private final String code;
    private final String phone;
    final LoginActivity activity;

    RegisterCallback(LoginActivity activity, Context context, String phone, String code) {
        super(context);
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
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
    protected void onSuccess(RegisterBean bean) {
        super.onSuccess(bean);
        // The form dialog is shown again and made non-cancelable, and at the end also not closable
        // by an outside touch, so neither the back key nor a tap outside closes it.
        this.activity.formDialog.show();
        this.activity.formDialog.setCancelable(false);
        UserSession session = UserSession.getInstance();
        session.setPhone(this.phone);
        // The token comes from the response; the phone is the one captured at construction.
        session.setToken(bean.data.token);
        // The code passed to the request is what gets saved as the second credential.
        this.activity.saveCredentials(String.valueOf(this.phone), this.code);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE: the outgoing layout is hidden and the
        // incoming one shown, then each gets its slide animation.
        this.activity.registerUnsuccessfulLayout.setVisibility(4);
        this.activity.registerSuccessLayout.setVisibility(0);
        this.activity.registerUnsuccessfulLayout.startAnimation(this.activity.createSlideOutAnimation(this.activity.registerUnsuccessfulLayout));
        this.activity.registerSuccessLayout.startAnimation(this.activity.createSlideInAnimation(this.activity.registerUnsuccessfulLayout));
        this.activity.registerLayout.setVisibility(4);
        this.activity.registerPerfectView.setVisibility(0);
        this.activity.registerLayout.startAnimation(this.activity.createSlideOutAnimation(this.activity.registerLayout));
        this.activity.registerPerfectView.startAnimation(this.activity.createSlideInAnimation(this.activity.registerLayout));
        this.activity.formDialog.setCanceledOnTouchOutside(false);
    }
}
