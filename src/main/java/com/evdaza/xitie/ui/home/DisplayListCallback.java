/*
 * Handles the result of one sns/pulllist request for HomeDisplayActivity, working directly on its
 * adapter and list fragment. On success it stores the paging state in the adapter and adds the
 * rows; on the last page it also removes the load-more listener. On either kind of failure it
 * shows the message as a toast. Every path ends the list's loading state and shows the content, so
 * the loading indicator does not stay up.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.SnsPullListBean;
import com.evdaza.xitie.service.AppUtils;

/**
 * Applies an sns/pulllist page to HomeDisplayActivity; isUp replaces the items. As in
 * FindUserCallback, the adapter's layoutMode and selectedPosition hold the page and page count.
 */
class DisplayListCallback extends ApiRequest<SnsPullListBean> {

    final HomeDisplayActivity activity;
    private final boolean isUp;

    DisplayListCallback(HomeDisplayActivity activity, Context context, boolean isUp) {
        super(context);
        this.activity = activity;
        this.isUp = isUp;
    }

    @Override
    protected void onSuccess(SnsPullListBean data) {
        super.onSuccess(data);
        // A refresh replaces the rows; a load-more keeps them and appends the new page.
        if (isUp) {
            activity.adapter.clearItems();
        }
        activity.adapter.setLayoutMode(data.data.current_page);
        activity.adapter.setSelectedPosition(data.data.page_count);
        activity.adapter.addItems(data.data.list);
        // Compares the page with the page count: page 3 of 3 sets the listener to null, so
        // reaching the end asks for nothing more, while page 2 of 3 keeps it.
        activity.listFragment.getRefreshListView().setOnLoadMoreListener(
                data.data.current_page >= data.data.page_count ? null : activity.loadMoreListener);
        activity.listFragment.getRefreshListView().finishAllLoading();
        activity.listFragment.setContentShown(true);
    }

    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, message);
        activity.listFragment.setContentShown(true);
        activity.listFragment.getRefreshListView().finishAllLoading();
    }

    @Override
    protected void onNetworkError(HttpException e, String message) {
        super.onNetworkError(e, message);
        AppUtils.showToast(activity, message);
        activity.listFragment.setContentShown(true);
        activity.listFragment.getRefreshListView().finishAllLoading();
    }
}
