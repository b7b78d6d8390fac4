/*
 * A ListView that adds a pull-down refresh header, "load more" rows at the bottom and top, and a
 * container for an empty view that sits in the list as a header row. Bits in featureFlags (1
 * refresh, 2 bottom load, 4 top load, 8 empty view) are set by the listener setters, and they gate
 * touch handling and scroll handling. Touch events move refreshState through 0 (idle), 1
 * (pulling), 2 (past the release threshold) and 3 (refreshing); setRefreshState turns each state
 * into header padding, arrow animation and tip text, and calls OnRefreshListener on entering 3. A
 * scroll-state change in the last drag direction starts bottom or top loading and calls
 * OnLoadMoreListener; callers end loading with finishLoading or refreshEmptyView. The empty
 * container is only added by setAdapter, so setOnEmptyViewListener must come before the adapter is
 * set.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdaza.xitie.R;
import com.evdaza.xitie.service.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 可添加空视图、下拉刷新和加载更多的listView
 */
public class GXListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Supplies the view shown when the adapter has no rows; when it is null, refreshEmptyView
	 * falls back to createNoDataView.
	 */
	private EmptyViewFactory emptyViewListener;
	private OnRefreshListener refreshListener; // 刷新加载接口
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Holds the listener a caller passes to setOnScrollListener, because the list registers itself
	 * with super as the real scroll listener and forwards events here.
	 */
	private AbsListView.OnScrollListener scrollListener; // ListView滚动事件
	private OnScrollStateChangedListener scrollStateListener;
	/**
	 * The view currently placed in the empty container; refreshEmptyView compares against it by
	 * identity to skip re-adding the same view.
	 */
	View emptyView; // 显示空页面的view
	private RelativeLayout emptyLayout; // 空view放入的布局容器
	private LinearLayout headerLayout; // header_view的layout
	private LinearLayout footerLayout;
	private LinearLayout topLoadMoreLayout;
	/**
	 * Y where the current pull is measured from: set on ACTION_DOWN and reset when
	 * onInterceptTouchEvent claims a vertical move.
	 */
	private int touchStartY = -1; // 下拉事件起始位置
	/**
	 * Measured once in initHeader; a top padding of -headerHeight hides the header exactly above
	 * the list.
	 */
	private int headerHeight = 0; // header_view高度
	private int refreshState = 0; // 刷新状态
	/**
	 * Only 0 (collapsed) and 3 (loading) change any view; 1 and 2 are stored without effect.
	 */
	private int bottomLoadMoreState = 0; // 上拉加载状态
	private int topLoadMoreState = 0; // 向上加载状态
	private int featureFlags = 0;
	/**
	 * Set on every ACTION_MOVE and read later in onScrollStateChanged; a move with no change in Y
	 * counts as scrolling down.
	 */
	private boolean scrollingUp = false; // 上次滚动的方向
	private boolean scrollingDown = false;
	/**
	 * Checked only in onTouchEvent, so startRefresh can still refresh from code when pulling is
	 * off.
	 */
	boolean pullEnabled = true; // 是否可用下拉的功能
	private int downX;
	private int downY;

	// 箭头图片，进度条，提示文字
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private String refreshingTip;

	// 动画
	private RotateAnimation flipUpAnimation;// 动画效果
	private RotateAnimation flipDownAnimation;// 动画效果

	/**
	 * Set only by setDataSource and returned as is by getEntries.
	 */
	private ArrayList<?> dataSource;
	private BaseAdapter dataAdapter; // 关联的数据适配器

	public GXListView(Context context) {
		super(context);
		init(context);
	}

	public GXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private boolean isRefreshEnabled() {
		return (featureFlags & 0x01) > 0;
	}

	private boolean isBottomLoadMoreEnabled() {
		return (featureFlags & 0x02) > 0;
	}

	private boolean isTopLoadMoreEnabled() {
		return (featureFlags & 0x04) > 0;
	}

	private boolean isEmptyViewEnabled() {
		return (featureFlags & 0x08) > 0;
	}

	/**
	 * True for any non-idle state, including a pull that has not been released yet.
	 */
	private boolean isRefreshActive() {
		return refreshState != 0;
	}

	private boolean isRefreshing() {
		return refreshState == 3;
	}

	private boolean isBottomLoading() {
		return bottomLoadMoreState == 3;
	}

	private boolean isTopLoading() {
		return topLoadMoreState == 3;
	}

	private boolean isPullEnabled() {
		return pullEnabled;
	}

	/**
	 * 设置下拉文字
	 * @param text
	 */
	public void setRefreshingTextTip(String text) {
		refreshingTip = text;
		// initHeader inflates and adds the hidden header if it is missing, so this call alone adds
		// the header row even without a refresh listener.
		this.initHeader();
	}

	/**
	 * 设置下拉更新监听
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
		// Setting a listener creates the header; clearing one only drops the bit and leaves the
		// header row in the list.
		if (refreshListener != null) {
			featureFlags |= 0x01;
			this.initHeader();
		} else {
			featureFlags &= ~0x01;
		}
	}

	/**
	 * 设置下拉更新监听和是否启用下拉动作
	 * 
	 * @param listener
	 * @param pullUpdateEnabled
	 */
	public void setOnRefreshListener(OnRefreshListener listener,
			boolean pullUpdateEnabled) {
		this.setOnRefreshListener(listener);
		// Applied after the listener, so a listener with pulling off can still be driven by
		// startRefresh and stopRefresh.
		this.pullEnabled = pullUpdateEnabled;
	}

	/**
	 * 设置加载更多监听
	 * 
	 * @param listener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.setOnLoadMoreListener(listener, 0x01);
	}

	/**
	 * 设置加载更多监听
	 * 
	 * @param listener
	 * @param positionFlags
	 * 1：底部，2：顶部
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener,
			int positionFlags) {
		// positionFlags 0x03 enables both ends: bit 0x02 sets feature bit 0x04 (top) and bit 0x01
		// sets feature bit 0x02 (bottom). A null listener clears those bits and collapses the
		// rows; the stored listener stays, but the cleared bits keep it from being called.
		if (listener != null) {
			if ((positionFlags & 0x02) > 0) {
				featureFlags |= 0x04;
				// The first init call adds the row collapsed; onScrollStateChanged expands it
				// through the state setters.
				if (topLoadMoreLayout == null)
					initTopLoadMore();
			}
			if ((positionFlags & 0x01) > 0) {
				featureFlags |= 0x02;
				if (footerLayout == null)
					initFooter();
			}
			loadMoreListener = listener;
		} else {
			if ((positionFlags & 0x02) > 0) {
				featureFlags &= ~0x04;
				resetTopLoadMore();
			}
			if ((positionFlags & 0x01) > 0) {
				featureFlags &= ~0x02;
				resetFooter();
			}
		}
	}

	/**
	 * 设置显示空页面的监听
	 * 
	 * @param listener
	 */
	public void setOnEmptyViewListener(EmptyViewFactory listener) {
		// A background color of 0 is used.
		this.setOnEmptyViewListener(listener, 0);
	}

	int emptyViewBgColor;
	/**
	 * Subtracted from the measured list height in getEmptyheight; capped by setEmptyheight.
	 */
	private int emptyHeight;
	private int emptyViewGravity = TOP;

	/**
	 * 设置显示空页面的监听
	 * 
	 * @param listener
	 */
	public void setOnEmptyViewListener(EmptyViewFactory listener, int bgColor) {
		// Only the flag changes here; the container itself is added at the next setAdapter call.
		this.emptyViewListener = listener;
		this.emptyViewBgColor = bgColor;
		if (listener != null){
			featureFlags |= 0x08;
		}else {
			featureFlags &= ~0x08;
		}
	}

	/**
	 * Compared against emptyViewGravity, which defaults to this value, giving a full-height empty
	 * container.
	 */
	static int TOP = 1;

	/**
	 * 设置emptyView上下居中
	 * 
	 */
	public void setEmptyViewGravity(int gravity) {
		// Read when the empty container is created and each time it is shown; any value other than
		// TOP gives a wrap-content container.
		this.emptyViewGravity = gravity;
	}

	ItemViewFactory itemViewListener;

	/**
	 * 设置回调接口
	 * 
	 * @param listener
	 */
	public void setOnGetItemViewListener(ItemViewFactory listener) {
		itemViewListener = listener;
		// Goes through this class's setAdapter, so the empty container is added on this path too.
		setAdapter(dataAdapter); // 回调接口发生变化时，需要重新设置一次adapter
	}

	/**
	 * 设置 ListView 滚动事件
	 * 
	 * @param listener
	 */
	public void setOnScrollStateChangedListener(
			OnScrollStateChangedListener listener) {
		scrollStateListener = listener;
	}

	/**
	 * Only forwards; the loading checks run on scroll-state changes instead.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged(scrollState);
		}
		// Bottom loading fires on any scroll-state change after an upward drag once the last rows
		// are on screen. Example: 22 rows (getAdapter may be the header/footer wrapper, whose
		// count includes those rows), first visible 12 and 9 children gives 21 >= 21, so it
		// triggers. The state is set to 3 before the callback, so further state changes do not
		// call it again until finishLoading resets it.
		if ((scrollingUp) && (loadMoreListener != null)
				&& isBottomLoadMoreEnabled() && !isBottomLoading()) {
			if ((getFirstVisiblePosition() + getChildCount()) >= (getAdapter()
					.getCount() - 1)) {
				setBottomLoadMoreState(3);
				loadMoreListener.onLoadMore(this, true);
			}
		}
		if ((scrollingDown) && (loadMoreListener != null)
				&& isTopLoadMoreEnabled() && !isTopLoading()) {
			// Top loading fires after a downward drag once the first visible position is at or
			// above the last header row.
			if (getFirstVisiblePosition() <= getHeaderViewsCount()) {
				setTopLoadMoreState(3);
				loadMoreListener.onLoadMore(this, false);
			}
		}
	}

	/**
	 * 添加空view的容器
	 */

	private void addEmptyLayout(int bgColor) {
		// Built once; later calls ignore bgColor. It is a non-selectable header row with no data,
		// and it starts GONE until showEmptyView.
		if (emptyLayout == null) {
			emptyLayout = new RelativeLayout(getContext());
			AbsListView.LayoutParams param = null;
			// TOP gives MATCH_PARENT in both directions; any other gravity gives MATCH_PARENT
			// width and WRAP_CONTENT height.
			if (emptyViewGravity == TOP)
				param = new AbsListView.LayoutParams(-1, -1);
			else
				param = new AbsListView.LayoutParams(-1, -2);
			emptyLayout.setLayoutParams(param);
			emptyLayout.setBackgroundColor(bgColor);
			this.addHeaderView(emptyLayout, null, false);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 创建默认的空view
	 * 
	 */
	private View createNoDataView() {
		// A new ImageView on every call, so without a factory refreshEmptyView always sees a
		// changed view and re-shows it.
		ImageView view = new ImageView(getContext());
		view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		view.setImageResource(R.drawable.nodate);
		return view;
	}

	/**
	 * 显示空view
	 * 
	 */
	void showEmptyView(View emptyView) {
		if (emptyLayout != null) {
			// Before measurement the height in getEmptyheight would be meaningless, so the work is
			// handed to a DeferredLayoutTask posted 30 ms later.
			if (getMeasuredHeight() <= 0){
				// listview高度尚未测量时，延迟后再执行
				postDelayed(new DeferredLayoutTask(this), 30);
			}
			else{
				// Cleared first, so the container holds only one empty view at a time.
				emptyLayout.removeAllViews();
				// For TOP the height is the list height minus emptyHeight: a 1200 px list with
				// emptyHeight 96 gives 1104. A negative result falls back to WRAP_CONTENT.
				if (emptyViewGravity == TOP)
					emptyLayout.getLayoutParams().height = getEmptyheight() < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
							: getEmptyheight();
				else
					emptyLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				emptyLayout.requestLayout();
				emptyLayout.setVisibility(View.VISIBLE);
				// The empty view is wrapped in its own size and centered in the container.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2, -2);
				param.addRule(RelativeLayout.CENTER_IN_PARENT);
				emptyView.setLayoutParams(param);
				emptyLayout.addView(emptyView);
			}

		}

	}

	public int getEmptyheight() {
		return getMeasuredHeight() - emptyHeight;
	}

	public void setEmptyheight(int emptyHeight) {
		// Clamps to at most dpToPx(48): if that returns 144, then 200 is stored as 144 and 50
		// stays 50. Negative values pass through unchanged and make the empty area taller.
		this.emptyHeight = emptyHeight > AppUtils.dpToPx(48, getContext()) ? AppUtils
				.dpToPx(48, getContext()) : emptyHeight;
	}

	/**
	 * 隐藏空view
	 * 
	 */
	public void hideEmptyView() {
		if (emptyLayout != null) {
			// Height 0 plus GONE collapses the header row. Clearing emptyView makes the next
			// refreshEmptyView treat even the same factory view as new and show it again.
			emptyLayout.removeAllViews();
			emptyLayout.getLayoutParams().height = 0;
			emptyLayout.setVisibility(View.GONE);
			emptyView = null;
		}
	}

	/**
	 * 初始化下拉刷新的header view
	 */
	private void initHeader() {
		if (headerLayout == null) {
			// Inflated once with no parent, measured before it is attached, then added as a
			// non-selectable header hidden by negative top padding.
			headerLayout = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.pull_to_refresh_header, null, false);
			headerHeight = measureViewHeight(headerLayout);
			headerLayout.setPadding(0, -headerHeight, 0, 0);
			addHeaderView(headerLayout, null, false);

			arrowImageView = (ImageView) headerLayout
					.findViewById(R.id.head_arrowImageView);
			progressBar = (ProgressBar) headerLayout
					.findViewById(R.id.head_progressBar);
			tipsTextView = (TextView) headerLayout
					.findViewById(R.id.head_tipsTextView);
			// A tip already set through setRefreshingTextTip is kept; otherwise the default string
			// resource is used.
			if (refreshingTip == null)
				refreshingTip = getContext().getString(R.string.refreshing);
			lastUpdatedTextView = (TextView) headerLayout
					.findViewById(R.id.head_lastUpdatedTextView);
		}

		if (flipUpAnimation == null) {
			// Rotates the arrow 0 to -180 degrees about its center in 250 ms and keeps the end
			// pose; used on entering state 2. flipDownAnimation reverses it in 200 ms when going
			// from 2 back to 1.
			flipUpAnimation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flipUpAnimation.setInterpolator(new LinearInterpolator());
			flipUpAnimation.setDuration(250);
			flipUpAnimation.setFillAfter(true);
		}

		if (flipDownAnimation == null) {
			flipDownAnimation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flipDownAnimation.setInterpolator(new LinearInterpolator());
			flipDownAnimation.setDuration(200);
			flipDownAnimation.setFillAfter(true);
		}
	}

	/**
	 * 初始化底边的加载更多效果
	 */
	private void initFooter() {
		// The first call adds the footer hidden with -100 dp top padding; later calls, from
		// setBottomLoadMoreState(3), expand it with 20 dp top and 30 dp bottom padding.
		if (footerLayout == null) {
			footerLayout = (LinearLayout) LayoutInflater.from(this.getContext())
					.inflate(R.layout.listfooter, null, false);
			footerLayout.setPadding(0, AppUtils.dpToPx(-100, getContext()), 0, 0);
			addFooterView(footerLayout, null, false);
		} else {
			footerLayout.setPadding(0, AppUtils.dpToPx(20, getContext()), 0,
					AppUtils.dpToPx(30, getContext()));
		}
	}

	/**
	 * 重置footer
	 */
	private void resetFooter() {
		if (footerLayout != null) {
			footerLayout.setPadding(0, AppUtils.dpToPx(-100, getContext()), 0,
					0);
		}
	}

	/**
	 * 初始化顶部加载更多view
	 */
	private void initTopLoadMore() {
		// Same pattern as initFooter, but it uses the same footer layout added as a header row.
		if (topLoadMoreLayout == null) {
			topLoadMoreLayout = (LinearLayout) LayoutInflater.from(
					this.getContext()).inflate(R.layout.listfooter, null, false);
			topLoadMoreLayout.setPadding(0,
					AppUtils.dpToPx(-100, getContext()), 0, 0);
			addHeaderView(topLoadMoreLayout, null, false);
		} else {
			topLoadMoreLayout.setPadding(0,
					AppUtils.dpToPx(20, getContext()), 0,
					AppUtils.dpToPx(30, getContext()));
		}
	}

	/**
	 * 重置顶部
	 */
	private void resetTopLoadMore() {
		if (topLoadMoreLayout != null) {
			topLoadMoreLayout.setPadding(0,
					AppUtils.dpToPx(-100, getContext()), 0, 0);
		}
	}

	/**
	 * 测量view的高度
	 * 
	 * @param view
	 *            待测量的view
	 * @return 返回测量到的高度
	 */
	private int measureViewHeight(View view) {
		// A view inflated with no parent has no layout params, so MATCH_PARENT width and
		// WRAP_CONTENT height are assumed.
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// wrap param
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec = 0;
		// A fixed positive height is measured exactly; otherwise an UNSPECIFIED height lets the
		// view report its full content height.
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);

		return view.getMeasuredHeight();
	}

	/**
	 * 初始化控件
	 */
	private void init(Context context) {
		// Sets a transparent cache color hint, and registers the list with super as its own scroll
		// listener, since the overridden setOnScrollListener only stores caller listeners.
		int color = context.getResources().getColor(
				android.R.color.transparent);
		this.setCacheColorHint(color);
		super.setOnScrollListener(this);
	}

	/**
	 * 设置ListView的滚动事件监听，请勿直接使用此接口，而应使用
	 * {@link #setOnScrollStateChangedListener
	 * (OnScrollStateChangedListener)}
	 * 
	 * @see android.widget.AbsListView#setOnScrollListener(
	 *android.widget.AbsListView.OnScrollListener)
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Does not call super, so the list stays the real scroll listener and forwards to this
		// one.
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh or loading feature enabled, touches get plain ListView handling.
		if ((!isRefreshEnabled()) && (!isBottomLoadMoreEnabled())
				&& (!isTopLoadMoreEnabled())) {
			return super.onTouchEvent(ev);
		}
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) ev.getY();
			// A pull can only begin while the first row of the list, header rows included, is at
			// position 0.
			if (!isRefreshActive() && isRefreshEnabled() && isPullEnabled()
					&& (getFirstVisiblePosition() == 0)) {
				setRefreshState(1);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// On release, past the threshold starts refreshing and short of it collapses; a cancel
			// collapses either. While refreshing, the header snaps back to fully shown.
			switch (refreshState) {
			case 2:
				setRefreshState(action == MotionEvent.ACTION_UP ? 3 : 0);
				break;
			case 1:
				setRefreshState(0);
				break;
			case 3:
				headerLayout.setPadding(0, 0, 0, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int currentPos = (int) ev.getY();
			// Upward moves give a distance of 0, so the header never goes above its hidden
			// position.
			int distance = Math.max(0, currentPos - touchStartY);
			scrollingUp = currentPos < touchStartY;
			scrollingDown = !scrollingUp;

			if (isRefreshActive() && isPullEnabled()) {
				if (!isRefreshing()) {
					// Padding moves by distance / 3, so the threshold is 3 * headerHeight.
					// Example: with headerHeight 60, a 120 px drag gives padding -20 and state 1;
					// a 200 px drag (at least 180) gives padding 6 and state 2.
					if (distance < 3 * headerHeight) {
						setRefreshState(1);
					} else {
						setRefreshState(2);
					}
				} else {
					// While refreshing, adding 3 * headerHeight makes padding start at 0, so the
					// header stays fully shown and any pull stretches it further.
					distance = distance + 3 * headerHeight;
				}
				headerLayout.setPadding(0, -headerHeight + distance / 3, 0, 0);
			}

			break;
		}
		// Always passes the event on to super and then claims it, so the list keeps receiving the
		// whole gesture.
		super.onTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 识别手势，是横向滚动还是纵向滚动
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			int moveX = (int) Math.abs(downX - ev.getX());
			int moveY = (int) Math.abs(downY - ev.getY());
			// Outside the touch slop the gesture is classed by ratio. Example: moveX 40 and moveY
			// 10 gives 0.25, horizontal, left to children. moveX 5 and moveY 40 gives 0.125,
			// vertical, taken by the list. Mixed ratios fall through to super.
			if (moveX > ViewConfiguration.get(getContext())
					.getScaledTouchSlop()
					|| moveY > ViewConfiguration.get(getContext())
							.getScaledTouchSlop()) {
				// Returning false leaves the event to the children.
				if (moveX > 0 && (float) moveY / moveX < 0.3) // 说明在水平方向滑动，让子view处理
					return false;
				if (moveY > 0 && (float) moveX / moveY < 0.3) { // 说明在垂直方向滑动，让当前view处理
					// Restarting the pull origin here keeps the slop already travelled from
					// counting toward the header distance.
					touchStartY = (int) ev.getY();
					if (!isRefreshActive() && isRefreshEnabled()
							&& getFirstVisiblePosition() == 0) {
						setRefreshState(1);
					}
					return true;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		// Needs the header to exist (from setOnRefreshListener or setRefreshingTextTip). It shows
		// the header fully and calls onRefresh, and does nothing if already refreshing.
		setRefreshState(3);
	}

	/**
	 * 暂停刷新
	 */
	public void stopRefresh() {
		// Collapses the header without stamping the last-updated time, unlike finishLoading.
		setRefreshState(0);
	}

	/**
	 * 设置刷新状态
	 * 
	 * @param state
	 */
	private void setRefreshState(int state) {
		// Repeating the current state does nothing, so repeated ACTION_MOVE events do not restart
		// animations or call onRefresh again.
		if (refreshState != state) {
			int prevState = refreshState;
			refreshState = state;
			if (arrowImageView != null)
				arrowImageView.clearAnimation();

			if (refreshState == 0) {
				// collapse header, hide progressbar
				headerLayout.setPadding(0, -headerHeight, 0, 0);
				arrowImageView.setImageResource(R.drawable.default_ptr_flip);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setText(getContext().getString(
						R.string.pull_down_to_refresh));
			} else if (refreshState == 1) {
				arrowImageView.setVisibility(View.VISIBLE);
				// The arrow flips back only when returning from the release state; entering 1 from
				// idle leaves it unrotated.
				if (prevState == 2) {
					arrowImageView.startAnimation(flipDownAnimation);
				}
				progressBar.setVisibility(View.GONE);
				tipsTextView.setText(getContext().getString(
						R.string.pull_down_to_refresh));
			} else if (refreshState == 2) {
				arrowImageView.setVisibility(View.VISIBLE);

				arrowImageView.startAnimation(flipUpAnimation);
				progressBar.setVisibility(View.GONE);
				tipsTextView.setText(getContext().getString(
						R.string.release_to_refresh));
			} else if (refreshState == 3) {
				headerLayout.setPadding(0, 0, 0, 0);
				arrowImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				tipsTextView.setText(refreshingTip);
				// The listener is called after the header shows the progress state.
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			}
		}
	}

	/**
	 * 设置加载更多状态
	 * 
	 * @param state
	 */
	private void setBottomLoadMoreState(int state) {
		// Only 0 collapses and 3 expands the footer; the state is stored after the view change.
		if (bottomLoadMoreState != state) {
			if (state == 0) {
				resetFooter();
			} else if (state == 1) {
			} else if (state == 2) {
			} else if (state == 3) {
				initFooter();
			}
			bottomLoadMoreState = state;
		}
	}

	private void setTopLoadMoreState(int state) {
		if (topLoadMoreState != state) {
			if (state == 0) {
				resetTopLoadMore();
			} else if (state == 1) {
			} else if (state == 2) {
			} else if (state == 3) {
				initTopLoadMore();
			}
			topLoadMoreState = state;
		}
	}

	// 更新时间
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm");

	/**
	 * 更新状态完毕
	 */
	public void finishLoading(int flags) {
		// flags uses 1 for refresh, 2 for bottom and 4 for top. Each part acts only if that
		// operation is in progress, and refresh counts as in progress during any non-idle state,
		// including a pull not yet released.
		if (isRefreshActive() && ((flags & 0x01) > 0)) {
			String date = dateFormat.format(new Date(System.currentTimeMillis()));
			lastUpdatedTextView.setText(getContext().getString(R.string.recently_update) + date);
			setRefreshState(0);
		}
		if (isBottomLoading() && ((flags & 0x02) > 0)) {
			setBottomLoadMoreState(0);
		}
		if (isTopLoading() && ((flags & 0x04) > 0)) {
			setTopLoadMoreState(0);
		}
	}

	/**
	 * 更新状态完毕,要判断切换空View
	 */
	public void finishAllLoading() {
		// 0x07 ends all three operations.
		refreshEmptyView(0x07);
	}

	public void refreshEmptyView(int flags) {
		finishLoading(flags);
		// Counts only dataAdapter's rows, so header and footer rows never hide the empty view. The
		// empty view shows only if the container was added by an earlier setAdapter call.
		if (dataAdapter != null && dataAdapter.getCount() == 0
				&& isEmptyViewEnabled()) {
			// 判断空view是否被切换
			View tempView = emptyView;
			if (emptyViewListener != null)
				emptyView = emptyViewListener.getEmptyView(this);
			else
				emptyView = createNoDataView();
			// A factory that returns the same instance again skips the re-add.
			if (tempView != emptyView) {
				showEmptyView(emptyView);
			}
		} else {
			hideEmptyView();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter that is neither a BaseAdapter nor null fails this cast with a
		// ClassCastException.
		dataAdapter = (BaseAdapter) adapter;
		// The empty container has to be added as a header before the adapter is handed to super.
		if (isEmptyViewEnabled())
			addEmptyLayout(emptyViewBgColor);
		super.setAdapter(adapter);
	}

	public <T> void setDataSource(ArrayList<T> dataSource) {
		this.dataSource = dataSource;
		// Builds the adapter but does not install it; setOnGetItemViewListener passes dataAdapter
		// to setAdapter.
		dataAdapter = new DelegatingArrayAdapter(this, getContext(), 0,
				dataSource);
	}

	public ArrayList<?> getEntries() {
		return dataSource;
	}

	public void setLastUpdatedVisibility(int visibility) {
		// The text view exists only after initHeader has run.
		if (lastUpdatedTextView != null) {
			lastUpdatedTextView.setVisibility(visibility);
		}
	}

}
