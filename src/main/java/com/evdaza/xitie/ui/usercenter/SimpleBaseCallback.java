/*
 * A reply handler for fragment requests whose reply carries nothing to apply. Success runs just
 * the base-class handling, while failure and network errors toast their message in the fragment's
 * activity.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class SimpleBaseCallback extends ApiRequest<BaseBean> {
	SimpleBaseCallback(UserCenterFragment uCF, Context context) {
		super(context);
		this.fragment = uCF;
	}

	final UserCenterFragment fragment;

	@Override
	protected void onSuccess(BaseBean ti) {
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
