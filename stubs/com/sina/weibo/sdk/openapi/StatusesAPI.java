// Stands in for the Weibo SDK's statuses API: Weibo is not reachable here, so an upload fails.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    public StatusesAPI(Oauth2AccessToken token) {
    }

    /** Posts a status with a picture at a position; reports to the listener that Weibo is not available. */
    public void upload(String content, Bitmap picture, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(new WeiboException("微博不可用"));
    }
}
