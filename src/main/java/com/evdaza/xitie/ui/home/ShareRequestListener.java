/*
 * Reports the outcome of a Weibo SDK request for GainSugarActivity as a toast: 分享失败 followed by
 * the exception message on error, or 分享成功 on completion, without using the response text.
 */
package com.evdaza.xitie.ui.home;

import com.evdaza.xitie.service.AppUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class ShareRequestListener implements RequestListener {

    final GainSugarActivity activity;

    ShareRequestListener(GainSugarActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onWeiboException(WeiboException arg0) {
        AppUtils.showToast(activity, "分享失败：" + arg0.getMessage());
    }


    @Override
    public void onComplete(String arg0) {
        AppUtils.showToast(activity, "分享成功");
    }

}
