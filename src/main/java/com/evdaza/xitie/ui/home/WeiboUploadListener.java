/*
 * Reports the result of the Weibo status upload that WeiboAuthCallback starts, as a toast on that
 * callback's activity: 分享失败 followed by the exception message on error, or 分享成功 on completion.
 */
package com.evdaza.xitie.ui.home;

import com.evdaza.xitie.service.AppUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboUploadListener implements RequestListener {

    final WeiboAuthCallback callback;

    WeiboUploadListener(WeiboAuthCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onWeiboException(WeiboException arg0) {
        AppUtils.showToast(callback.activity,
                "分享失败：" + arg0.getMessage());
    }


    @Override
    public void onComplete(String arg0) {
        AppUtils.showToast(callback.activity, "分享成功");
    }

}
