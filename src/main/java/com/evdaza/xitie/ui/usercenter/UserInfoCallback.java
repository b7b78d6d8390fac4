/*
 * Loads a user's info for the user-center fragment. On success the whole reply replaces the
 * fragment's userInfo before bindUserInfo draws its data. Errors are toasted.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.UserInfoBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class UserInfoCallback extends ApiRequest<UserInfoBean> {
	UserInfoCallback(UserCenterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	protected void onSuccess(UserInfoBean ti) {
		super.onSuccess(ti);
		// Other callbacks, such as AvatarUploadCallback and BlockUserCallback, read
		// fragment.userInfo.data, so this replacement is what they see afterwards.
		fragment.userInfo = ti;
		fragment.bindUserInfo(ti.data);
	}

	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		AppUtils.showToast(fragment.getActivity(), msg);
	}

	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		AppUtils.showToast(fragment.getActivity(), msg);
	}
}
