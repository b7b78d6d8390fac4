// Stands in for the Weibo SDK's app registration (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
