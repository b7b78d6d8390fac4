/*
 * Download callback for saving a viewed photo to a file. On success it broadcasts a media-scanner
 * request for the file so media apps can see it, then shows the file's absolute path; on failure
 * it shows the message. Both paths do nothing if PhotoViewActivity is already finishing, since the
 * download can outlast the screen.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Intent;
import android.net.Uri;

import com.evdaza.xitie.service.AppUtils;

import java.io.File;

class SaveImageCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {

    final PhotoViewActivity activity;

    SaveImageCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> result) {
        if (!this.activity.isFinishing()) {
            Uri fileUri = Uri.fromFile(result.result);
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
            this.activity.sendBroadcast(scanIntent);
            AppUtils.showToast(this.activity, "保存成功: " + result.result.getAbsolutePath());
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException err, String str) {
        if (!this.activity.isFinishing()) {
            AppUtils.showToast(this.activity, str);
        }
    }

}
