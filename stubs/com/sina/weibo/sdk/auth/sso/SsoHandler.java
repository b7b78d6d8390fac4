// Stands in for the Weibo SDK's sign-in handler: Weibo is not on this device, so authorization is cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** Takes the sign-in activity's result; none is ever started here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
