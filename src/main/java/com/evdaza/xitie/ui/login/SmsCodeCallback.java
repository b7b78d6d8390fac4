/*
 * Handles the reply to the registration SMS code request; unlike SendCodeCallback, success writes
 * the check number from the response straight into registerCodeView instead of toasting.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.RegisterGetSmsNum;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class SmsCodeCallback extends ApiRequest<RegisterGetSmsNum> {
    final LoginActivity activity;

    SmsCodeCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(this.activity, message);
        // Failure and network error both toast and, when both smsTimer and registerAchieveCodeView
        // exist, cancel the countdown, zero lastSmsTime and re-enable the button with its initial
        // label; otherwise only the toast appears.
        if(this.activity.smsTimer != null && this.activity.registerAchieveCodeView != null) {
            this.activity.smsTimer.cancel();
            this.activity.lastSmsTime = 0L;
            this.activity.registerAchieveCodeView.setEnabled(true);
            this.activity.registerAchieveCodeView.setText("获取验证码");
        }

    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.showToast(this.activity, message);
        if(this.activity.smsTimer != null && this.activity.registerAchieveCodeView != null) {
            this.activity.smsTimer.cancel();
            this.activity.lastSmsTime = 0L;
            this.activity.registerAchieveCodeView.setEnabled(true);
            this.activity.registerAchieveCodeView.setText("获取验证码");
        }

    }

    @Override
    protected void onSuccess(RegisterGetSmsNum num) {
        super.onSuccess(num);
        // Assumes the response carries data; its check number fills the code field for the user.
        this.activity.registerCodeView.setText(num.getData().getCheckNum());
    }
}
