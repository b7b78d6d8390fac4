// Stands in for the WeChat SDK's API object: WeChat is not installed here, so nothing can be sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {
    public boolean registerApp(String appId) {
        return false;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean sendReq(SendMessageToWX.Req request) {
        return false;
    }
}
