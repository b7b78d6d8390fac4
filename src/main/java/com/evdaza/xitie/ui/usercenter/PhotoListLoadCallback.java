/*
 * Applies one page of the server's photo list to PhotoListActivity. A refresh clears both the
 * stored list and the adapter before the new page is appended to each, so the two stay in the same
 * order; otherwise the page is added after the items already shown. Paging numbers are copied into
 * photoListData and the pull-to-refresh mode is reset from them. The progress view is hidden on
 * success and on both kinds of error.
 */
package com.evdaza.xitie.ui.usercenter;

import android.content.Context;
import android.view.View;

import com.evdaza.xitie.R;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PhotoListBean;
import com.evdaza.xitie.service.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PhotoListLoadCallback extends ApiRequest<PhotoListBean> {

    final PhotoListActivity activity;
    /**
     * When true, the items already held are discarded before this page is added.
     */
    private final boolean refresh;

    PhotoListLoadCallback(PhotoListActivity activity, Context context, boolean booleanValue) {
        super(context);
        this.activity = activity;
        this.refresh = booleanValue;
    }

    @Override
    protected void onSuccess(PhotoListBean data) {
        super.onSuccess(data);
        // Read before setCurrent_page below, so it reflects the state before this response; it is
        // true only while the stored current_page is still 0.
        boolean firstLoad = this.activity.photoListData.current_page == 0;
        if (this.refresh) {
            this.activity.photoListData.list.clear();
            this.activity.adapter.clearItems();
        }
        this.activity.adapter.setLayoutMode(data.data.current_page);
        this.activity.adapter.setSelectedPosition(data.data.page_count);
        this.activity.photoListData.setCurrent_page(data.data.current_page);
        this.activity.photoListData.setPage_count(data.data.page_count);
        this.activity.photoListData.list.addAll(data.data.list);
        this.activity.adapter.addItems(data.data.list);
        // Once the last page has arrived, only pull-down stays enabled. For example, page 3 of 3
        // gives PULL_FROM_START, while page 1 of 3 gives BOTH so the user can still pull up for
        // more.
        this.activity.pullToRefreshView.setMode(data.data.current_page == data.data.page_count ?
                PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        this.activity.pullToRefreshView.onRefreshComplete();
        this.activity.findViewById(R.id.photo_list_progress_view).setVisibility(View.GONE);

        // Only on the first load, sums the ids of at most the first four photos into originalPhotoIdSum.
        // For example, ids 5, 6, 7, 8, 9 give 26.
        for (int index = 0; firstLoad && index < this.activity.photoListData.list.size() && index < 4; index++) {
            this.activity.originalPhotoIdSum = this.activity.photoListData.list.get(index).photo_id
                    + this.activity.originalPhotoIdSum;
        }
    }

    @Override
    protected void onFailure(int code, String str) {
        super.onFailure(code, str);
        AppUtils.showToast(this.activity, str);
        this.activity.findViewById(R.id.photo_list_progress_view).setVisibility(View.GONE);
    }

    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException err, String str) {
        super.onNetworkError(err, str);
        AppUtils.showToast(this.activity, str);
        this.activity.findViewById(R.id.photo_list_progress_view).setVisibility(View.GONE);
    }
}
