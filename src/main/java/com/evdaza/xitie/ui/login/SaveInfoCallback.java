/*
 * Handles the reply of a save request that returns only a base result. Each handler first lets the
 * ApiRequest base class process the outcome, then reacts in the activity. Success continues with
 * submitPersonalInfo, and either kind of failure ends with a toast.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.service.AppUtils;

/**
 * submitPersonalInfo is called only on success. Server and network failures just show their message.
 */
class SaveInfoCallback extends ApiRequest<BaseBean> {
    final PersonalInfoActivity activity;

    SaveInfoCallback(PersonalInfoActivity personalInfoActivity, Context context) {
        super(context);
        this.activity = personalInfoActivity;
    }

    @Override
    protected void onSuccess(BaseBean response) {
        super.onSuccess(response);
        this.activity.submitPersonalInfo();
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
