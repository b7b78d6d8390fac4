/*
 * Stores the coin balances and update time from the reply in the shared UserSession. It then
 * notifies the fragment's coin listener, if one is set, with result 1 and toasts the server
 * message. Failures only toast.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.model.QianXianBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class CoinInfoCallback extends ApiRequest<QianXianBean> {
	CoinInfoCallback(UserCenterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;

	@Override
	protected void onSuccess(QianXianBean ti) {
		super.onSuccess(ti);
		// The session is written before the listener fires, so the listener can read the new
		// values from UserSession.
		UserSession.getInstance().setActiveCoin(
				ti.data.active_coin);
		UserSession.getInstance().setTotalCoin(
				ti.data.total_coin);
		UserSession.getInstance().setUpdateTime(ti.data.updatetime);
		// coinListener may be null; the session update and the toast still happen.
		if(fragment.coinListener!=null)
			fragment.coinListener.onIntResult(1);
		AppUtils.showToast(fragment.getActivity(), ti.msg);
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
