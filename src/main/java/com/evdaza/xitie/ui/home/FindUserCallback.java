/*
 * Handles the response to the request that NewPeopleActivity.loadPeople starts, and writes the
 * results straight into that activity's adapter, list fragment and location button. On success it
 * may clear the adapter, then stores the paging numbers, appends the new list and turns load-more
 * on or off. On a server failure or network error it shows the message as a toast. Every path then
 * ends loading, shows the content and re-enables the location button, which loadPeople disables
 * during a location change.
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.SnsFinduserBean;
import com.evdaza.xitie.service.AppUtils;

class FindUserCallback extends ApiRequest<SnsFinduserBean> {

    final NewPeopleActivity activity;
    /**
     * True for a first-page load, so onSuccess replaces the adapter's items instead of appending
     * to them.
     */
    private final boolean refresh;

    FindUserCallback(NewPeopleActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }


    @Override()
    protected void onSuccess(SnsFinduserBean data) {
        super.onSuccess(data);
        if (refresh) {
            activity.adapter.clearItems();
        }
        // The adapter keeps current_page through setLayoutMode and page_count through
        // setSelectedPosition; the load-more decision below and NewPeopleLoadMoreListener both
        // compare these two values.
        activity.adapter.setLayoutMode(data.data.current_page);
        activity.adapter.setSelectedPosition(data.data.page_count);
        activity.adapter.addItems(data.data.list);
        // When the current page equals the page count, for example page 3 of 3, the listener is
        // set to null, so reaching the end of the list requests nothing more.
        activity.listFragment
                .getRefreshListView()
                .setOnLoadMoreListener(
                        activity.adapter.getLayoutMode() == activity.adapter
                                .getSelectedPosition() ? null
                                : activity.loadMoreListener);
        activity.listFragment.getRefreshListView().finishAllLoading();
        activity.listFragment.setContentShown(true);
        if (activity.locationButton != null) {
            activity.locationButton.setEnabled(true);
        }
    }


    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, message);
        activity.listFragment.setContentShown(true);
        activity.listFragment.getRefreshListView().finishAllLoading();
        if (activity.locationButton != null) {
            activity.locationButton.setEnabled(true);
        }
    }


    @Override
    protected void onNetworkError(HttpException e, String message) {
        super.onNetworkError(e, message);
        AppUtils.showToast(activity, message);
        activity.listFragment.setContentShown(true);
        activity.listFragment.getRefreshListView().finishAllLoading();
        if (activity.locationButton != null) {
            activity.locationButton.setEnabled(true);
        }
    }

}
