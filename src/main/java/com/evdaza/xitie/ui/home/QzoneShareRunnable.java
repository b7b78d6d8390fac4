/*
 * Defers a Qzone share: when run, it calls shareToQzone on the activity's tencentApi with the
 * stored bundle.
 */
package com.evdaza.xitie.ui.home;

import android.os.Bundle;

/**
 * Runs the Tencent call with the given bundle. ShareUiListener reaches the activity through this
 * runnable.
 */
class QzoneShareRunnable implements Runnable {

    final GainSugarActivity activity;
    private final Bundle bundle;

    QzoneShareRunnable(GainSugarActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }


    @Override
    public void run() {
        // Each run creates a new ShareUiListener around this runnable.
        activity.tencentApi.shareToQzone(activity, bundle, new ShareUiListener(this));
    }

}
