/*
 * Appends a page of photos from the reply to the details activity's list and copies the current
 * page and page count. It then retitles the action bar and refreshes the pager. Errors are toasted
 * and leave the list as it was.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;

import com.evdaza.xitie.model.PhotoListBean;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.service.AppUtils;

class PhotoListCallback extends ApiRequest<PhotoListBean> {
	PhotoListCallback(PhotoDetailsActivity photoDetailsActivity, Context context) {
		super(context);
		this.activity = photoDetailsActivity;
	}
	final PhotoDetailsActivity activity;
	
	@Override
	protected void onSuccess(PhotoListBean ti) {
		super.onSuccess(ti);
		// Appending keeps the pages already shown, so existing pager positions keep their photos
		// as more pages load.
		activity.photoListData.list.addAll(ti.data.list);
		activity.photoListData.setCurrent_page(ti.data.current_page);
		activity.photoListData.setPage_count(ti.data.page_count);
		// The title is 1-based and uses the size after appending, e.g. position 0 of 12 shows
		// "1/12".
		activity.getSupportActionBar().setTitle(
				activity.position + 1 + "/"
						+ activity.photoListData.list.size());
		// refresh the pager's pages
		activity.pagerAdapter.notifyDataSetChanged();
		activity.dataChanged = true;
	}

	@Override
	protected void onFailure(int errno, String msg) {
		super.onFailure(errno, msg);
		AppUtils.showToast(activity, msg);
	}

	@Override
	protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String msg) {
		super.onNetworkError(error, msg);
		AppUtils.showToast(activity, msg);
	}
}
