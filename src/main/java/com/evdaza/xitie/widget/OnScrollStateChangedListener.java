package com.evdaza.xitie.widget;

/**
 *  此接口可替代 {@link android.widget.AbsListView.OnScrollListener}
 *  对ListView的滚动事件的监听可使用此接口，而非{@link GXListView#setOnScrollListener
 *  (android.widget.AbsListView.OnScrollListener)}，此接口提供
 *  了更便利的使用{@link GXListView}加载动作
 */
public interface OnScrollStateChangedListener {
	/**
	 * ListView的滚动状态发生变化的时候，会调用此函数
	 * 状态 ：<br>
	 * 1；处于拖动中 2；滚动中 0；静止
	 * 
	 * @param scrollState
	 *            情况
	 */
	public void onScrollStateChanged(int scrollState);

}
