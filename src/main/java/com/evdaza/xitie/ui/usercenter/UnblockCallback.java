/*
 * Reply handler for one block-list unblock request. Success removes the row at the captured
 * position from the activity's adapter and stops the list's loading. Failures toast through the
 * adapter's activity and keep the row.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class UnblockCallback extends ApiRequest<BaseBean> {

	final UnblockClickListener parent;
	private final int position;
	
	UnblockCallback(UnblockClickListener me, Context context, int position) {
		super(context);
		this.parent = me;
		this.position = position;
	}
	@Override
	protected void onSuccess(BaseBean ti) {
		super.onSuccess(ti);
		// Reaches the activity through the listener-to-adapter-to-activity links, using the
		// position fixed when the row was bound.
		parent.adapter.activity.adapter.removeItem(position);
		parent.adapter.activity.listFragment.getRefreshListView().finishAllLoading();
	}
	
	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		AppUtils.showToast(parent.adapter.activity, msg);
	}
	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		AppUtils.showToast(parent.adapter.activity, msg);
	}
}
