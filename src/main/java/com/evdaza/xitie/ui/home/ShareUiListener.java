package com.evdaza.xitie.ui.home;

import android.util.Log;

import com.evdaza.xitie.service.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Reports the Tencent share outcome as toasts for cancel, error and completion.
 */
class ShareUiListener implements IUiListener {

    final ShareLoginRunnable loginRunnable;

    ShareUiListener(ShareLoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }


    @Override
    public void onCancel() {
        AppUtils.showToast(loginRunnable.activity, "取消分享");
    }


    @Override
    public void onError(UiError error) {
        AppUtils.showToast(loginRunnable.activity, error.b);
    }


    @Override
    public void onComplete(Object arg0) {
        // Logs the raw completion response before the success toast.
        Log.i("evdaza", arg0.toString());
        AppUtils.showToast(loginRunnable.activity, "分享成功");
    }

}
