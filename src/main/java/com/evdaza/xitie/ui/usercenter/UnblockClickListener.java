/*
 * Starts an unblock request when a block-list row's button is tapped, posting the row's uid to
 * "sns/unblock" with a progress message. The reply goes to UnblockCallback, which gets this
 * listener and the row position so it can remove the row on success.
 */
package com.evdaza.xitie.ui.usercenter;

import android.view.View;

import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.BlockListBean.BlockList;
import com.evdaza.xitie.api.ApiRequest;

class UnblockClickListener implements View.OnClickListener {
	UnblockClickListener(BlockListAdapter me, BlockList item, int position) {
		this.adapter = me;
		this.item = item;
		this.position = position;
	}

	final BlockListAdapter adapter;
	private final BlockList item;
	private final int position;

	@Override
	public void onClick(View v) {
		ApiRequest<BaseBean> request = new UnblockCallback(this, adapter.activity, position);
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("uid", item.uid);
		request.execute("sns/unblock", params, adapter.activity,
				"解除中...");
	}
}
