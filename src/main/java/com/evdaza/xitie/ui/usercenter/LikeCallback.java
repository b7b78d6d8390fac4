/*
 * Handles the response to a like request sent by PhotoItemFragment. The fragment updates the count
 * and icon as soon as it sends the request, so success needs no further work here. Failure and
 * network error only show the message as a toast.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.service.AppUtils;

class LikeCallback extends ApiRequest<BaseBean> {
	final PhotoItemFragment fragment;
	LikeCallback(PhotoItemFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

    @Override
    protected void onSuccess(BaseBean bean) {
    	super.onSuccess(bean);
    }
    @Override
    protected void onFailure(int code, String message) {
    	super.onFailure(code, message);
    	AppUtils.showToast(fragment.getActivity(), message);
    }
    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String message) {
    	super.onNetworkError(error, message);
    	AppUtils.showToast(fragment.getActivity(), message);
    }

}
