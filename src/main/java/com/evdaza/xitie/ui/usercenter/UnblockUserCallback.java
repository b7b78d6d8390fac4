/*
 * Handles the reply to unblocking the profile's user, the inverse of BlockUserCallback. Success
 * sets hasblock to 0 and titles the menu item "拉黑". Failure or network error sets the flag back to
 * 1, sets the title to "取消拉黑" and toasts the message.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.R;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class UnblockUserCallback extends ApiRequest<BaseBean> {

	UnblockUserCallback(UserCenterFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}
	final UserCenterFragment fragment;
	
	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		// Setting 1 on error keeps the flag and the menu title describing the user as still
		// blocked.
		fragment.userInfo.data.setHasblock(1);
		AppUtils.showToast(fragment.getActivity(), msg);
		fragment.moreMenu.findItem(R.id.actionbar_user_black).setTitle(
				"取消拉黑");
	}

	@Override
	protected void onSuccess(BaseBean ti) {
		super.onSuccess(ti);
		fragment.userInfo.data.setHasblock(0);
		AppUtils.showToast(fragment.getActivity(), ti.msg);
		fragment.moreMenu.findItem(R.id.actionbar_user_black).setTitle(
				"拉黑");
	}
	
	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		fragment.userInfo.data.setHasblock(1);
		AppUtils.showToast(fragment.getActivity(), msg);
		fragment.moreMenu.findItem(R.id.actionbar_user_black).setTitle("取消拉黑");
	}
}
