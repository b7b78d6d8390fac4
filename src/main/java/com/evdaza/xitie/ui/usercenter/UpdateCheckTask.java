/*
 * Handles the version check started from AboutActivity. On every success the what's-new text from
 * the reply is saved before any comparison. The server's last_version is then compared with the
 * installed version name, and a mismatch opens UpdateDialog with the download URL and a forced
 * flag. Errors only show the message.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.AppConfig;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PreloadBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.update.UpdateDialog;

class UpdateCheckTask extends ApiRequest<PreloadBean> {

    final AboutActivity activity;

    UpdateCheckTask(AboutActivity aboutActivity, Context context) {
        super(context);
        this.activity = aboutActivity;
    }

    @Override
    protected void onSuccess(PreloadBean data) {
        super.onSuccess(data);
        com.evdaza.xitie.model.PreloadBean$PreloadData preloadData = data.data;
        AppConfig appConfig = AppConfig.getInstance();
        UserSession.getInstance().getVersionInfo().saveWhatNew(preloadData.app_mate.whatnew);
        // This is plain string equality, so any difference counts as an update, even a lower
        // server version or "1.2" against "1.2.0".
        if (preloadData.last_version.equals(appConfig.getVersionName())) {
            AppUtils.showToast(this.activity, "已是最新版本");
        } else {
            // force is an int, so any non-zero value, not only 1, makes the update forced.
            new UpdateDialog(this.activity).checkUpdate(preloadData.app_mate.download_url,
                    preloadData.app_mate.force != 0);
        }
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(this.activity, message);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String message) {
        super.onNetworkError(error, message);
        AppUtils.showToast(this.activity, message);
    }
}
