/*
 * Handles the reply to an avatar upload for the user-center fragment. A non-empty URL updates the
 * avatar view and the cached user object, and records the URL with the current time in the avatar
 * table. It then posts a LabelCount event carrying the URL and reloads the user info. Errors and
 * an empty URL are shown as toasts.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.evdaza.xitie.db.provider.AvatarTable;
import com.evdaza.xitie.model.UploadAvatarBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.ui.home.LabelCount;

class AvatarUploadCallback extends ApiRequest<UploadAvatarBean> {
	AvatarUploadCallback(UserCenterFragment uCF, Context context) {
		super(context);
		this.fragment= uCF;
	}
	final UserCenterFragment fragment;
	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		AppUtils.showToast(fragment.getActivity(), msg);
	}

	@Override
	protected void onSuccess(UploadAvatarBean ti) {
		super.onSuccess(ti);
		// TextUtils.isEmpty treats null and "" alike, so either counts as a failed upload.
		if (TextUtils.isEmpty(ti.data.avatar_url))
			AppUtils.showToast(fragment.getActivity(), "上传失败");
		else {
			fragment.avatarView.setUrl(ti.data.avatar_url);
			fragment.userInfo.data.user.setAvatar_url(ti.data.avatar_url);
			// 头像更新
			LabelCount count = new LabelCount();
			// The event is a LabelCount with count 0 and the new URL as its text.
			count.count = 0;
			count.text = ti.data.avatar_url;
			AvatarTable.getInstance().saveAvatar(fragment.uid,fragment.userInfo.data.user.username, ti.data.avatar_url,
					System.currentTimeMillis());
			de.greenrobot.event.EventBus.getDefault().post(count);
			// Reloading after the local update refreshes the rest of the profile from the server.
			fragment.loadUserInfo(fragment.uid);
		}
	}

	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		AppUtils.showToast(fragment.getActivity(), msg);
	}
}
