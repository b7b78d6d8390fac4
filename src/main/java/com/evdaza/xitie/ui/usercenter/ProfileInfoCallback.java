/*
 * Reply handler for a profile update sent from the user-center fragment. A successful reply gets
 * only the base-class handling and nothing is shown. A failure or network error toasts its message
 * in the fragment's activity.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.RegisterBuidUInfo;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class ProfileInfoCallback extends ApiRequest<RegisterBuidUInfo> {
	ProfileInfoCallback(UserCenterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	protected void onSuccess(RegisterBuidUInfo ti) {
		super.onSuccess(ti);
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
