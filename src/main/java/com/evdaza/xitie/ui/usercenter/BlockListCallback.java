/*
 * Fills the block-list screen from the server's reply by replacing the adapter's items with the
 * returned list. Success, failure and network error all end by stopping the refresh list's loading
 * and re-enabling pull to refresh. The error paths toast the message and keep the old items.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.BlockListBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class BlockListCallback extends ApiRequest<BlockListBean> {

	BlockListCallback(BlockListActivity blockListActivity, Context context) {
		super(context);
		this.activity = blockListActivity;
	}
	final BlockListActivity activity;
	@Override
	protected void onSuccess(BlockListBean ti) {
		super.onSuccess(ti);
		// Clearing first makes each successful load a full replacement rather than an append.
		activity.adapter.clearItems();
		activity.adapter.addItems(ti.data);
		activity.listFragment.getRefreshListView().finishAllLoading();
		activity.listFragment.setRefreshEnabled(true);
	}
	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		AppUtils.showToast(activity, msg);
		activity.listFragment.getRefreshListView().finishAllLoading();
		activity.listFragment.setRefreshEnabled(true);
	}
	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		AppUtils.showToast(activity, msg);
		activity.listFragment.getRefreshListView().finishAllLoading();
		activity.listFragment.setRefreshEnabled(true);
	}
}
