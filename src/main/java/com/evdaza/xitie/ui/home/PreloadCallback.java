/*
 * Handles the start-up preload response. It first stores the server's what's-new text in the
 * session's version info, on every call. It then compares the server's last_version string with
 * the installed version name, and on any difference it opens an UpdateDialog on the home activity
 * with the download URL.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PreloadBean;
import com.evdaza.xitie.model.PreloadBean$PreloadData;
import com.evdaza.xitie.update.UpdateDialog;

/**
 * Update check at start-up: opens the update dialog when the server names another version, and
 * says nothing otherwise.
 */
class PreloadCallback extends ApiRequest<PreloadBean> {

    final HomeActivity activity;

    PreloadCallback(HomeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(PreloadBean data) {
        super.onSuccess(data);
        PreloadBean$PreloadData preloadData = data.data;
        UserSession.getInstance().getVersionInfo().saveWhatNew(preloadData.app_mate.whatnew);
        // This is a plain string inequality, so a newer or an older server version both open the
        // dialog.
        if (!preloadData.last_version.equals(AppConfig.getInstance().getVersionName())) {
            // A force value of anything other than 0 is passed as true.
            new UpdateDialog(activity).checkUpdate(preloadData.app_mate.download_url,
                    preloadData.app_mate.force != 0);
        }
    }
}
