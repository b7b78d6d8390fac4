/*
 * Receives the response to the request for users who liked a photo and refreshes
 * PhotoLaudListActivity's list with it. Success, failure and network error all finish the same
 * way: they stop the loading indicator and turn pull-to-refresh back on.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PhotoLikeUsersBean;
import com.evdaza.xitie.service.AppUtils;

class LaudListCallback extends ApiRequest<PhotoLikeUsersBean> {
	final PhotoLaudListActivity activity;
	LaudListCallback(PhotoLaudListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

    
    @Override
    protected void onSuccess(PhotoLikeUsersBean bean) {
    	super.onSuccess(bean);
    	
    	
    	// Clearing first makes each response replace the list, so a repeated refresh does not show
    	// the same users twice.
    	activity.adapter.clearItems();
    	activity.adapter.addItems(bean.data);
    	// Stopping the loader and re-enabling refresh here and in both error handlers keeps the
    	// list from staying in its loading state whatever the outcome.
    	activity.listFragment.getRefreshListView().finishLoading(0x01);
    	activity.listFragment.setRefreshEnabled(true);
    }
    @Override
    protected void onFailure(int code, String message) {
    	super.onFailure(code, message);
    	AppUtils.showToast(activity, message);
    	activity.listFragment.getRefreshListView().finishLoading(0x01);
    	activity.listFragment.setRefreshEnabled(true);
    }
    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String message) {
    	super.onNetworkError(error, message);
    	AppUtils.showToast(activity, message);
    	activity.listFragment.getRefreshListView().finishLoading(0x01);
    	activity.listFragment.setRefreshEnabled(true);
    }
}
