/*
 * Fills GainSugarActivity's invite views from a UserInviteBean response: the code goes into
 * inviteCodeView and the count, followed by 人, into inviteView. A server failure or network error
 * only shows the message as a toast.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.UserInviteBean;
import com.evdaza.xitie.service.AppUtils;

class InviteCallback extends ApiRequest<UserInviteBean> {

    final GainSugarActivity activity;

    InviteCallback(GainSugarActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override()
    protected void onSuccess(UserInviteBean data) {
        super.onSuccess(data);
        activity.inviteCodeView.setText(data.data.code);
        // The count is joined as text, so a count of 5 shows as 5人.
        activity.inviteView.setText(data.data.count
                + "人");
    }


    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, message);
    }


    @Override
    protected void onNetworkError(HttpException e, String message) {
        super.onNetworkError(e, message);
        AppUtils.showToast(activity, message);
    }

}
