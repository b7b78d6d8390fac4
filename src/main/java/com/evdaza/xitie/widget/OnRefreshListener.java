package com.evdaza.xitie.widget;

import android.widget.AbsListView;

/**
 * Called on every entry into the refreshing state, including from startRefresh.
 */
public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 * (刷新与加载为不同的效果，可为不同接口，要避免onLoadMore的模糊)
	 * @param view 主视图
	 */
	public void onRefresh(AbsListView view);
}
