/*
 * Turns the outcome of a Tencent share UI into toasts on the activity of the QzoneShareRunnable
 * that owns this listener: cancel, the error's message, or success after logging the response
 * under the evdaza tag.
 */
package com.evdaza.xitie.ui.home;

import android.util.Log;

import com.evdaza.xitie.service.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {

    final QzoneShareRunnable shareRunnable;

    ShareUiListener(QzoneShareRunnable shareRunnable) {
        this.shareRunnable = shareRunnable;
    }


    @Override
    public void onCancel() {
        AppUtils.showToast(shareRunnable.activity, "取消分享");
    }


    @Override
    public void onError(UiError error) {
        AppUtils.showToast(shareRunnable.activity, error.errorMessage);
    }


    @Override
    public void onComplete(Object response) {
        Log.i("evdaza", response.toString());
        AppUtils.showToast(shareRunnable.activity, "分享成功");
    }

}
