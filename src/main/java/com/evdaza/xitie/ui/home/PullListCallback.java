/*
 * Handles a SnsPullListBean response for HomeFragment. On success it replaces firstList with the
 * returned list, refreshes the adapter, ends loading, and shows moreBar only while pages remain
 * after the current one. A server failure or network error shows the message as a toast and only
 * calls finishLoading(0x01).
 */
package com.evdaza.xitie.ui.home;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.SnsPullListBean;
import com.evdaza.xitie.service.AppUtils;

class PullListCallback extends ApiRequest<SnsPullListBean> {

    final HomeFragment fragment;

    PullListCallback(HomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }


    @Override()
    protected void onSuccess(SnsPullListBean data) {
        super.onSuccess(data);
        // Clearing before adding makes a reload replace the old entries instead of duplicating
        // them.
        fragment.firstList.clear();
        fragment.firstList.addAll(data.data.list);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.finishLoading(0x01);
        fragment.listView.finishAllLoading();
        // Page 2 of 2 hides the bar, and page 1 of 3 shows it.
        fragment.moreBar
                .setVisibility(data.data.page_count == data.data.current_page ? View.GONE
                        : View.VISIBLE);
    }


    @Override
    protected void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(fragment.getActivity(), message);
        fragment.listView.finishLoading(0x01);
    }


    @Override
    protected void onNetworkError(HttpException e, String message) {
        super.onNetworkError(e, message);
        AppUtils.showToast(fragment.getActivity(), message);
        fragment.listView.finishLoading(0x01);
    }

}
