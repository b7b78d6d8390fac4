// Stands in for the QQ SDK's entry point: the QQ service is not on this device, so a share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Answers the listener, on the main thread, that QQ is not available. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError("QQ不可用")));
    }
}
