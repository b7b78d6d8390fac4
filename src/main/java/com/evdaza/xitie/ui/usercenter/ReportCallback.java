/*
 * Reply handler for the feedback request. On success it shows a thank-you toast and finishes
 * ReportActivity. On a server failure or a network error it shows the message and leaves the
 * screen open, so the text can be sent again.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.service.AppUtils;

class ReportCallback extends ApiRequest<BaseBean> {

    final ReportActivity activity;

    ReportCallback(ReportActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BaseBean data) {
        super.onSuccess(data);
        AppUtils.showToast(this.activity, "提交成功,谢谢你的反馈");
        this.activity.finish();
    }

    @Override
    protected void onFailure(int code, String str) {
        super.onFailure(code, str);
        AppUtils.showToast(this.activity, str);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException err, String str) {
        super.onNetworkError(err, str);
        AppUtils.showToast(this.activity, str);
    }
}
