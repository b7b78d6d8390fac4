/*
 * Handles the avatar upload reply. Only a success whose data carries a non-empty avatar_url moves
 * on to the activity's submitPreferences. An empty URL, a server failure or a network error each
 * ends in a toast, after the ApiRequest base class has processed the outcome.
 */
package com.evdaza.xitie.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.UploadAvatarBean;
import com.evdaza.xitie.service.AppUtils;

class UploadAvatarCallback extends ApiRequest<UploadAvatarBean> {
    final PersonalInfoActivity activity;

    UploadAvatarCallback(PersonalInfoActivity personalInfoActivity, Context context) {
        super(context);
        this.activity = personalInfoActivity;
    }

    @Override
    protected void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        AppUtils.showToast(this.activity, msg);
    }

    @Override
    protected void onSuccess(UploadAvatarBean response) {
        super.onSuccess(response);
        // A reply reported as success can still lack the URL, so it is treated as a failed upload.
        if (TextUtils.isEmpty(response.data.avatar_url)) {
            AppUtils.showToast(this.activity, "上传图片失败");
        } else {
            this.activity.submitPreferences();
        }
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException exception, String errMsg) {
        super.onNetworkError(exception, errMsg);
        AppUtils.showToast(this.activity, errMsg);
    }
}
