/*
 * Handles the reply to one upload in a chain that PhotoListActivity runs over pendingFiles. Every
 * outcome drops the head of the list and calls uploadPhotos with what is left, so files go up one
 * at a time in list order and a failure does not stop the rest. A successful upload becomes a new
 * entry at the top of both photoListData.list and photos.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PhotoListDataBean;
import com.evdaza.xitie.model.UploadFileBean;
import com.evdaza.xitie.service.AppUtils;

import java.util.ArrayList;

class PhotoUploadCallback extends ApiRequest<UploadFileBean> {

    final PhotoListActivity activity;
    /**
     * This list is shared with the activity, and index 0 must be the file this request sent,
     * because every outcome removes it.
     */
    private final ArrayList pendingFiles;

    PhotoUploadCallback(PhotoListActivity activity, Context context, ArrayList arrayList) {
        super(context);
        this.activity = activity;
        this.pendingFiles = arrayList;
    }

    @Override
    protected void onSuccess(UploadFileBean data) {
        super.onSuccess(data);
        PhotoListDataBean.PhotoList newPhoto = new PhotoListDataBean.PhotoList();
        newPhoto.setPhoto_id(data.data.photo_id);
        newPhoto.setLike(0);
        newPhoto.setPurl(data.data.purl);
        // Dividing by 1000 stores dateline in whole seconds; for example, 12345 ms becomes 12.
        newPhoto.setDateline(System.currentTimeMillis() / 1000);
        this.activity.photoListData.list.add(0, newPhoto);
        this.activity.photos.add(0, newPhoto);
        this.pendingFiles.remove(0);
        this.activity.uploadPhotos(this.pendingFiles);
    }

    @Override
    protected void onFailure(int code, String str) {
        super.onFailure(code, str);
        // Server failures show a fixed upload-failed message, while network errors show the
        // message passed in.
        AppUtils.showToast(this.activity, "上传失败");
        this.pendingFiles.remove(0);
        this.activity.uploadPhotos(this.pendingFiles);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException err, String str) {
        super.onNetworkError(err, str);
        AppUtils.showToast(this.activity, str);
        this.pendingFiles.remove(0);
        this.activity.uploadPhotos(this.pendingFiles);
    }
}
