/*
 * Reply handler that shows no toast despite its name: it only writes a message to AppUtils.log, on
 * failure, network error or success alike. Success logs bean.msg from the response body; the other
 * two log the message passed in.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class ToastBeanCallback extends ApiRequest<BaseBean> {
    final BaseActivity activity;

    ToastBeanCallback(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.log(message);
    }

    @Override
    protected void onNetworkError(HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.log(message);
    }

    @Override
    protected void onSuccess(BaseBean bean) {
        super.onSuccess(bean);
        AppUtils.log(bean.msg);
    }
}
