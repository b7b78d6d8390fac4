// Stands in for the WeChat SDK's API factory.
package com.tencent.mm.sdk.f;

import android.content.Context;

public class c_2 {
    public static a_2 a(Context context, String appId) {
        return new a_2();
    }
}
