/*
 * Handles the reply to the find-password SMS code request: success toasts the server message,
 * while failure or network error toasts the error and rolls back the countdown on
 * findAchieveCodeView.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class SendCodeCallback extends ApiRequest<BaseBean> {
    final LoginActivity activity;

    SendCodeCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(this.activity, message);
        // Rollback needs both the timer and the view; if either is null only the toast appears.
        // Cancelling stops the ticks, lastSmsTime returns to the idle zero, and the button is
        // enabled again with its initial label so a new code can be requested.
        if(this.activity.smsTimer != null && this.activity.findAchieveCodeView != null) {
            this.activity.smsTimer.cancel();
            this.activity.lastSmsTime = 0L;
            this.activity.findAchieveCodeView.setEnabled(true);
            this.activity.findAchieveCodeView.setText("获取验证码");
        }

    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.showToast(this.activity, message);
        if(this.activity.smsTimer != null && this.activity.findAchieveCodeView != null) {
            this.activity.smsTimer.cancel();
            this.activity.lastSmsTime = 0L;
            this.activity.findAchieveCodeView.setEnabled(true);
            this.activity.findAchieveCodeView.setText("获取验证码");
        }

    }

    @Override
    protected void onSuccess(BaseBean bean) {
        super.onSuccess(bean);
        AppUtils.showToast(this.activity, bean.getMsg());
    }
}
