/*
 * Completes Weibo authorization for GainSugarActivity and then posts a share. onComplete parses
 * the token bundle into the activity's fields and saves token, expiry and uid to the private
 * userinfo preferences. It then creates a StatusesAPI with the token and, if the session is valid,
 * uploads a status with the app icon and the user's coordinates. WeiboUploadListener reports the
 * upload result; cancel and exceptions only show toasts.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.service.PrefsUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.io.InputStream;

class WeiboAuthCallback implements WeiboAuthListener {

    final GainSugarActivity activity;

    WeiboAuthCallback(GainSugarActivity activity) {
        this.activity = activity;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onComplete(Bundle values) {
        // lastShareTime here holds the token's expiry time.
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        activity.weiboToken = activity.accessToken.getToken();
        activity.lastShareTime = activity.accessToken.getExpiresTime();
        activity.weiboUid = activity.accessToken.getUid();
        // Each value gets its own edit and a synchronous commit, under the keys weibo_Token,
        // weibo_ExpiresTime and weibo_uid.
        PrefsUtil.getPrefsWithMode(activity, "userinfo", Context.MODE_PRIVATE)
                .edit().putString("weibo_Token", activity.weiboToken)
                .commit();
        PrefsUtil.getPrefsWithMode(activity, "userinfo", Context.MODE_PRIVATE)
                .edit()
                .putLong("weibo_ExpiresTime", activity.lastShareTime)
                .commit();
        PrefsUtil.getPrefsWithMode(activity, "userinfo", Context.MODE_PRIVATE)
                .edit().putString("weibo_uid", activity.weiboUid).commit();
        // The StatusesAPI is stored even when the token is invalid; only the upload below checks
        // isSessionValid.
        activity.statusesApi = new StatusesAPI(activity.accessToken);
        if (activity.accessToken.isSessionValid()) {
            final InputStream is = activity.getResources().openRawResource(
                    R.drawable.share_icon);
            // The icon is decoded from the raw resource and scaled to 100 by 100 pixels. Only the
            // scaled copy goes to upload, so the decoded original is recycled.
            Bitmap bit = new BitmapDrawable(is).getBitmap();
            Bitmap scaled = Bitmap.createScaledBitmap(bit, 100, 100, true);
            bit.recycle();
            activity.statusesApi
                    .upload("喜帖--年轻人的恋爱平台",
                            scaled,
                            String.valueOf(UserSession.getInstance()
                                    .getLatitude()),
                            String.valueOf(UserSession.getInstance()
                                    .getLongitude()),
                            new WeiboUploadListener(this));
        }
    }


    @Override
    public void onCancel() {
        AppUtils.showToast(activity, "取消授权");
    }


    @Override
    public void onWeiboException(WeiboException arg0) {
        AppUtils.showToast(activity,
                "授权异常 : " + arg0.getMessage());
    }

}
