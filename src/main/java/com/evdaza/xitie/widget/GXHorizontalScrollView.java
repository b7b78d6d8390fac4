/*
 * Lays out adapter items in a row starting at firstPosition, where child i shows item
 * firstPosition + i, and keeps only the visible items attached. Dragging and flinging move the
 * children through scrollChildren, which recycles views leaving either edge into the RecycleBin
 * and fills gaps from the adapter. layoutChildren rebuilds the row after a data or sync change.
 * Touches pass through the touchMode states: a down arms a tap check, moving past touch slop
 * switches to scrolling, and an up either clicks the item or starts an OverScroller fling that
 * computeScroll plays back one frame at a time.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal list: adapter views laid out left to right, scrolled and flung with the finger,
 * recycled through a RecycleBin, with item click, long click and selection.
 */
public class GXHorizontalScrollView extends AdapterView<ListAdapter> {
	/**
	 * Set by setAdapter; the next layoutChildren then scraps every child instead of reusing it,
	 * maps the selection by id, and clears the flag.
	 */
	boolean dataChanged;
	boolean adapterHasStableIds;
	/**
	 * When true, the next layout starts at syncPosition with its first edge at syncLeft instead of
	 * keeping the current first child.
	 */
	boolean needSync;
	int oldItemCount;
	/**
	 * The item count copied from the adapter in setAdapter; layout and scrolling never pass it.
	 */
	int itemCount;
	/**
	 * -1 means nothing is selected.
	 */
	int selectedPosition = -1;
	int nextSelectedPosition = -1;
	/**
	 * The adapter position under the finger at ACTION_DOWN, or INVALID_POSITION.
	 */
	int motionPosition;
	/**
	 * The adapter position of child 0.
	 */
	int firstPosition;
	int layoutMode;
	/** -1 rest, 0 down, 1 tap, 2 done waiting, 3 scrolling. */
	int touchMode = -1;
	/**
	 * Long.MIN_VALUE means nothing is selected.
	 */
	long selectedRowId = Long.MIN_VALUE;
	long nextSelectedRowId = Long.MIN_VALUE;
	ListAdapter adapter;
	/**
	 * Drawn over the pressed item; when null, no press highlight is drawn.
	 */
	Drawable selector;
	/**
	 * The pending reset task, kept so that a new tap can cancel the previous one.
	 */
	Runnable touchModeReset;

	private final RecycleBin recycler = new RecycleBin();
	private AdapterDataObserver dataObserver;
	private final OverScroller scroller;
	private HorizontalScrollListener scrollListener;
	private PressFeedbackTask pendingCheckForTap;
	private LongPressChecker pendingCheckForLongPress;
	private PerformClickTask performClick;
	private VelocityTracker velocityTracker;
	private int syncPosition;
	private int syncLeft;
	private int downX;
	private int lastX;
	/**
	 * The scroller x value already applied, so each frame scrolls only the new difference.
	 */
	private int lastFlingX;
	/**
	 * True while computeScroll drives a fling; a down event during the fling stops it and starts a
	 * drag.
	 */
	private boolean flinging;
	private final int touchSlop;

	public GXHorizontalScrollView(Context context) {
		this(context, null);
	}

	public GXHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bin must know its owner before any view is recycled.
		recycler.owner = this;
		scroller = new OverScroller(context, null);
		// The distance a finger must move before a touch counts as a drag rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRecyclerListener(ScrapListener listener) {
		recycler.recycleListener = listener;
	}

	public void setHorizontalScrollListener(HorizontalScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter stops notifying this view before it is replaced.
		if (this.adapter != null && dataObserver != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		// Views from the old adapter are dropped so that the new adapter is never handed them as
		// convertViews.
		recycler.clear();
		removeAllViewsInLayout();
		this.adapter = adapter;
		oldItemCount = itemCount;
		itemCount = 0;
		firstPosition = 0;
		selectedPosition = nextSelectedPosition = -1;
		selectedRowId = nextSelectedRowId = Long.MIN_VALUE;
		if (adapter != null) {
			itemCount = adapter.getCount();
			adapterHasStableIds = adapter.hasStableIds();
			dataObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
			// The bin is told how many view types the adapter has, so scrap views can be kept per
			// type.
			recycler.setViewTypeCount(adapter.getViewTypeCount());
		}
		// Makes the next layout treat all current children as stale.
		dataChanged = true;
		requestLayout();
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public long getSelectedItemId() {
		return selectedRowId;
	}

	@Override
	public View getSelectedView() {
		// Also returns null when the selected item is off screen, because getChildAt returns null
		// outside the child range.
		return selectedPosition < 0 ? null : getChildAt(selectedPosition - firstPosition);
	}

	@Override
	public void setSelection(int position) {
		// A missing adapter or an out-of-range position is ignored.
		if (adapter == null || position < 0 || position >= itemCount)
			return;
		selectedPosition = nextSelectedPosition = position;
		selectedRowId = nextSelectedRowId = adapter.getItemId(position);
		syncPosition = position;
		// The next layout starts at the selected item with its left edge at the left padding, so
		// it becomes the first visible item.
		syncLeft = getPaddingLeft();
		needSync = true;
		requestLayout();
		post(new LayoutWaitTask(this));
	}

	/**
	 * Tells the item-selected listener about the current selection, or that nothing is selected
	 * when selectedPosition is negative.
	 */
	void fireOnSelected() {
		OnItemSelectedListener l = getOnItemSelectedListener();
		if (l == null)
			return;
		if (selectedPosition >= 0)
			l.onItemSelected(this, getSelectedView(), selectedPosition, selectedRowId);
		else
			l.onNothingSelected(this);
	}

	/**
	 * Saves the first visible position and its left edge so the next layout restores the same
	 * scroll; with no children it does nothing.
	 */
	void rememberSyncState() {
		if (getChildCount() > 0) {
			needSync = true;
			syncPosition = firstPosition;
			syncLeft = getChildAt(0).getLeft();
		}
	}

	/** The position nearest to seed whose item has the given id, or INVALID_POSITION. */
	private int findSyncPosition(int seed, long id) {
		// Searches outward from seed, checking seed + d before seed - d, so a tie goes to the
		// later position. For example, seed 5 checks 5, 6, 4, 7, 3 and so on, until both
		// directions leave the range.
		for (int d = 0; seed - d >= 0 || seed + d < itemCount; d++) {
			if (seed + d < itemCount && adapter.getItemId(seed + d) == id)
				return seed + d;
			// The seed - d < itemCount test matters when seed itself is past the end, for example
			// after items were removed.
			if (d > 0 && seed - d >= 0 && seed - d < itemCount && adapter.getItemId(seed - d) == id)
				return seed - d;
		}
		return INVALID_POSITION;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		state.putInt("first", firstPosition);
		// Saves the left edge of the first visible child, or the left padding when empty, so a
		// restore puts the row back at the same offset.
		state.putInt("left", getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft());
		state.putInt("selected", selectedPosition);
		state.putLong("selectedId", selectedRowId);
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle written by onSaveInstanceState.
		Bundle b = (Bundle) state;
		super.onRestoreInstanceState(b.getParcelable("super"));
		selectedPosition = b.getInt("selected", -1);
		selectedRowId = b.getLong("selectedId", Long.MIN_VALUE);
		syncPosition = b.getInt("first");
		syncLeft = b.getInt("left");
		// The layout after a restore starts at the saved first position and edge.
		needSync = true;
		requestLayout();
	}

	/**
	 * Overridden so that other classes in this package can call it, because a protected member
	 * declared here is visible package-wide.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	/**
	 * Overridden for the same package visibility as getWindowAttachCount.
	 */
	@Override
	protected void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the item height plus vertical padding. Item 0 is measured only when the
		// height is not EXACTLY and there is at least one item.
		int height = getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& itemCount > 0) {
			// Item 0 is measured with an unspecified height, so its natural height sets this
			// view's height.
			View child = obtainView(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += child.getMeasuredHeight();
			// The measured view goes straight into the scrap heap, so layout can reuse it instead
			// of inflating again.
			recycler.addScrapView(child, 0);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Rebuilds the children from firstPosition, or from the sync point. It keeps the current first
	 * child's left edge and adds items until the right padding is reached or the items run out.
	 */
	void layoutChildren() {
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		int start = firstPosition;
		int left = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
		// A pending sync overrides the current scroll and is consumed here.
		if (needSync) {
			start = syncPosition;
			left = syncLeft;
			needSync = false;
		}
		if (dataChanged && selectedPosition >= 0) {
			// The selected item keeps its selection at whatever position it now has.
			long id = selectedRowId;
			// findSyncPosition gives INVALID_POSITION when the id is gone, and that clears the
			// selection.
			selectedPosition = nextSelectedPosition = findSyncPosition(selectedPosition, id);
			selectedRowId = nextSelectedRowId = selectedPosition < 0 ? Long.MIN_VALUE : id;
		}
		// After a data change the old views may belong to other items, so they go to scrap.
		// Otherwise they are kept as active views and reused for the same positions in this pass.
		if (dataChanged) {
			for (int i = 0; i < getChildCount(); i++)
				recycler.addScrapView(getChildAt(i), firstPosition + i);
		} else {
			recycler.fillActiveViews(getChildCount(), firstPosition);
		}
		// The children are detached rather than removed, so reused views can be reattached cheaply
		// in addItem.
		detachAllViewsFromParent();
		// If the start is past the end, for example start 10 with 4 items, layout restarts at item
		// 3 at the left padding.
		if (start >= itemCount) {
			start = Math.max(0, itemCount - 1);
			left = getPaddingLeft();
		}
		firstPosition = start;
		// Each item starts at the previous item's right edge, and the loop ends once an item
		// reaches the right padding.
		for (int pos = start, x = left; pos < itemCount && x < getWidth() - getPaddingRight(); pos++) {
			x = addItem(pos, getChildCount(), x, true).getRight();
		}
		// Active views that this pass did not reuse become scrap.
		recycler.scrapActiveViews();
		dataChanged = false;
		// A zero scroll moves nothing but fills any gap, for example to the left of the first item
		// after a sync.
		scrollChildren(0);
		invalidate();
	}

	/**
	 * Returns a measured view for the position. It takes an active view from this layout first;
	 * otherwise it passes a transient-state or scrap view to the adapter as convertView.
	 */
	private View obtainView(int position, int heightSpec) {
		View child = recycler.getActiveView(position);
		if (child == null) {
			View scrap = recycler.getTransientStateView(position);
			if (scrap == null)
				scrap = recycler.getScrapView(position);
			child = adapter.getView(position, scrap, this);
			// A scrap view the adapter did not reuse goes back to the bin.
			if (scrap != null && child != scrap)
				recycler.addScrapView(scrap, position);
		}
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// Items keep their requested width but always get full height; any other params are
		// replaced by ItemLayoutParams.
		ItemLayoutParams lp = p instanceof ItemLayoutParams ? (ItemLayoutParams) p
				: new ItemLayoutParams(p == null ? ViewGroup.LayoutParams.WRAP_CONTENT : p.width,
						ViewGroup.LayoutParams.MATCH_PARENT);
		// The item's view type travels with the view in its layout params.
		lp.viewType = adapter.getItemViewType(position);
		child.setLayoutParams(lp);
		// A fixed width is measured EXACTLY. WRAP_CONTENT and MATCH_PARENT, both negative, let the
		// child choose its own width.
		child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child;
	}

	/**
	 * Adds the item's view at the child index, its left edge at x (or its right edge at x when
	 * toRight is false).
	 */
	private View addItem(int position, int index, int x, boolean toRight) {
		// The height is the view's height minus vertical padding, applied exactly.
		View child = obtainView(position, MeasureSpec.makeMeasureSpec(
				getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		// A view that was only detached is still attached to the window and is simply reattached;
		// a fresh view is added.
		if (child.isAttachedToWindow())
			attachViewToParent(child, index, child.getLayoutParams());
		else
			addViewInLayout(child, index, child.getLayoutParams(), true);
		int w = child.getMeasuredWidth();
		// For example, with x 300 and width 80, toRight places the item at 300 to 380, and
		// otherwise at 220 to 300.
		int left = toRight ? x : x - w;
		child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
		return child;
	}

	/**
	 * Moves the items by dx pixels, stopping at the ends, recycles the views that left the screen
	 * and fills the gaps. Returns false when the move was cut short at an end.
	 */
	private boolean scrollChildren(int dx) {
		int count = getChildCount();
		if (count == 0)
			return false;
		int wanted = dx;
		int right = getWidth() - getPaddingRight();
		// At the start of the list, a rightward move is capped so item 0's left edge stops at the
		// left padding; for example, item 0 at -30 with padding 0 limits dx 50 to 30.
		if (dx > 0 && firstPosition == 0)
			dx = Math.min(dx, Math.max(0, getPaddingLeft() - getChildAt(0).getLeft()));
		// Likewise, once the last item is on screen, a leftward move stops when its right edge
		// meets the right padding.
		if (dx < 0 && firstPosition + count >= itemCount)
			dx = Math.max(dx, Math.min(0, right - getChildAt(count - 1).getRight()));
		for (int i = 0; i < count; i++)
			getChildAt(i).offsetLeftAndRight(dx);
		// Children that are fully off the left are scrapped, but at least one child always stays.
		while (getChildCount() > 1 && getChildAt(0).getRight() < getPaddingLeft()) {
			View v = getChildAt(0);
			recycler.addScrapView(v, firstPosition++);
			detachViewFromParent(v);
		}
		// Children that are fully off the right are scrapped from the end in the same way.
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() > right) {
			View v = getChildAt(getChildCount() - 1);
			recycler.addScrapView(v, firstPosition + getChildCount() - 1);
			detachViewFromParent(v);
		}
		int last;
		// Fills the right gap one item at a time from the adapter.
		while ((last = firstPosition + getChildCount()) < itemCount
				&& getChildAt(getChildCount() - 1).getRight() < right) {
			addItem(last, getChildCount(), getChildAt(getChildCount() - 1).getRight(), true);
		}
		// Fills the left gap, moving firstPosition back one item for each view added.
		while (firstPosition > 0 && getChildAt(0).getLeft() > getPaddingLeft()) {
			addItem(--firstPosition, 0, getChildAt(0).getLeft(), false);
		}
		if (scrollListener != null)
			scrollListener.onScrolled(this, firstPosition, getChildCount(), itemCount);
		invalidate();
		// A false result tells computeScroll that the fling hit an end and should stop.
		return dx == wanted;
	}

	/**
	 * A hit test over the visible children that returns the adapter position, or INVALID_POSITION.
	 */
	private int pointToPosition(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom())
				return firstPosition + i;
		}
		return INVALID_POSITION;
	}

	/**
	 * Moves the selector to cover the touched child; position is not used.
	 */
	void positionSelector(int position, View sel) {
		if (selector != null)
			selector.setBounds(sel.getLeft(), sel.getTop(), sel.getRight(), sel.getBottom());
	}

	/**
	 * Schedules the long-press check after the system timeout, reusing one LongPressChecker and
	 * recording the attach count first.
	 */
	void triggerCheckForLongPress() {
		if (pendingCheckForLongPress == null)
			pendingCheckForLongPress = new LongPressChecker(this);
		pendingCheckForLongPress.rememberAttachCount();
		postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	/**
	 * Haptic feedback is given only when a listener consumed the long press.
	 */
	boolean performLongPress(View child, int position, long id) {
		OnItemLongClickListener l = getOnItemLongClickListener();
		boolean handled = l != null && l.onItemLongClick(this, child, position, id);
		if (handled)
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		return handled;
	}

	/**
	 * The states reported are 0 idle, 1 dragging and 2 flinging, as used in onTouchEvent and
	 * computeScroll.
	 */
	private void reportScrollState(int state) {
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(this, state);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture away from children only when a fling is running at the down event or
		// the finger has moved past touch slop.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// downX is recorded here too, because a child may take the down event and then
			// onTouchEvent would not see it.
			downX = lastX = (int) ev.getX();
			return flinging;
		case MotionEvent.ACTION_MOVE:
			return Math.abs((int) ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// One tracker per gesture, released at ACTION_UP.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		int x = (int) ev.getX();
		View child;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			motionPosition = pointToPosition(x, (int) ev.getY());
			// A touch during a fling stops the fling and goes straight into dragging, with no tap.
			if (flinging) {
				flinging = false;
				touchMode = 3;
			} else {
				touchMode = 0;
				if (pendingCheckForTap == null)
					pendingCheckForTap = new PressFeedbackTask(this);
				// The tap check runs after the tap timeout unless the press is cancelled first.
				postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only once the finger passes touch slop. The press is cancelled, and
			// the parent is told not to intercept.
			if (touchMode != 3 && Math.abs(x - downX) > touchSlop) {
				cancelPress();
				touchMode = 3;
				// lastX resets to the current point, so the slop distance itself is not scrolled.
				lastX = x;
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				reportScrollState(1);
			}
			if (touchMode == 3) {
				// Moves by the finger's change since the last event; for example, going from x 200
				// to 190 scrolls by -10 and the items move left.
				scrollChildren(x - lastX);
				lastX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Modes 0 to 2 end a tap on the item found at the down event.
			if (touchMode >= 0 && touchMode <= 2) {
				child = getChildAt(motionPosition - firstPosition);
				// An item that has focusable children gets no click here.
				if (child != null && !child.hasFocusable()) {
					if (performClick == null)
						performClick = new PerformClickTask(this);
					performClick.position = motionPosition;
					performClick.rememberAttachCount();
					removeCallbacks(pendingCheckForTap);
					if (pendingCheckForLongPress != null)
						removeCallbacks(pendingCheckForLongPress);
					// For a quick tap, not in mode 2, the item is shown pressed first, and
					// PressedResetTask receives the click task after the pressed-state duration.
					if (touchMode != 2 && !dataChanged) {
						layoutMode = 0;
						touchMode = 1;
						child.setPressed(true);
						setPressed(true);
						positionSelector(motionPosition, child);
						if (touchModeReset != null)
							removeCallbacks(touchModeReset);
						touchModeReset = new PressedResetTask(this, child, performClick);
						postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
						// break skips cancelPress, so the pressed state stays set.
						break;
					} else if (!dataChanged) {
						// Mode 2 has already shown the press, so the click runs at once.
						performClick.run();
					}
				}
				cancelPress();
			} else if (touchMode == 3) {
				// The velocity is in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				int vx = (int) velocityTracker.getXVelocity();
				touchMode = -1;
				if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
					lastFlingX = 0;
					flinging = true;
					// The fling distance is 2/5 of the velocity, played over 800ms; for example,
					// -2000 px/s scrolls 800px left.
					scroller.startScroll(0, 0, vx * 2 / 5, 0, 800);
					reportScrollState(2);
					invalidate();
				} else {
					reportScrollState(0);
				}
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the press and returns to rest.
			cancelPress();
			break;
		}
		return true;
	}

	/**
	 * Removes the pending tap and long-press checks, clears the pressed state on the touched child
	 * and on this view, and returns touchMode to rest.
	 */
	private void cancelPress() {
		removeCallbacks(pendingCheckForTap);
		if (pendingCheckForLongPress != null)
			removeCallbacks(pendingCheckForLongPress);
		View child = getChildAt(motionPosition - firstPosition);
		if (child != null)
			child.setPressed(false);
		setPressed(false);
		touchMode = -1;
	}

	/**
	 * Called by the framework for each frame after invalidate, and applies the scroller's movement
	 * since the last frame.
	 */
	@Override
	public void computeScroll() {
		if (flinging) {
			// The fling stops when the scroller finishes or an edge cuts a move short; for
			// example, currX 120 after 100 scrolls 20.
			if (scroller.computeScrollOffset() && scrollChildren(scroller.getCurrX() - lastFlingX)) {
				lastFlingX = scroller.getCurrX();
				invalidate();
			} else {
				flinging = false;
				reportScrollState(0);
			}
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Keeps the selector's state in step with this view's pressed state.
		if (selector != null)
			selector.setState(getDrawableState());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The selector is drawn over the children only while the view is pressed.
		if (selector != null && isPressed())
			selector.draw(canvas);
	}
}
