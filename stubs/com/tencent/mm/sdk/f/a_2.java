// Stands in for the WeChat SDK's API object: WeChat is not installed here, so nothing can be sent.
package com.tencent.mm.sdk.f;

import com.tencent.mm.sdk.modelmsg.h;

public class a_2 {
    /** Registers the app id; fails without WeChat. */
    public boolean a(String appId) {
        return false;
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return false;
    }

    /** Sends a request; fails without WeChat. */
    public boolean a(h request) {
        return false;
    }
}
