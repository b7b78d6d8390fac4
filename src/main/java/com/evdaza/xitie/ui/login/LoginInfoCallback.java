/*
 * Handles a reply whose result carries login data. On success, the LoginDataBean from the response
 * goes to the activity's showInvitationDialog. Server failures and network errors only show their
 * message as a toast. Each handler lets the ApiRequest base class process the outcome first.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.LoginDataBean;
import com.evdaza.xitie.model.RegisterBuidUInfo;
import com.evdaza.xitie.service.AppUtils;

class LoginInfoCallback extends ApiRequest<RegisterBuidUInfo> {
    final PersonalInfoActivity activity;

    LoginInfoCallback(PersonalInfoActivity personalInfoActivity, Context context) {
        super(context);
        this.activity = personalInfoActivity;
    }

    @Override
    protected void onSuccess(RegisterBuidUInfo response) {
        super.onSuccess(response);
        LoginDataBean requestBean = response.data;
        this.activity.showInvitationDialog(requestBean);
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
