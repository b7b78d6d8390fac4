package com.evdaza.xitie.widget;

import android.widget.AbsListView;

/**
 * isButtom is true for a bottom load and false for a top load.
 */
public interface OnLoadMoreListener {
	/**
	 * 上拉或下拉加载更多
	 * (可共用此一此函数)
	 * @param view 主视图
	 */
	public void onLoadMore(AbsListView view,boolean isButtom);
}
